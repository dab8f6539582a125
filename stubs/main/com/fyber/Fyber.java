/*
 * Stand-in for Fyber's SDK (com.fyber:fyber-sdk 9.x, not served): only what sdkoffers.fyber calls. with(..).start()
 * keeps the app id, user and token; OfferWallRequester hands back an Intent that shows the wall's web page.
 */
package com.fyber;

import android.app.Activity;

public class Fyber {
    public static String appId, userId, securityToken;

    private Fyber(String appId) {
        Fyber.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        Fyber.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        Fyber.securityToken = securityToken;
        return this;
    }

    public void start() {
    }
}
