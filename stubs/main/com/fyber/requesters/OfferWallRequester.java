/* Stand-in for Fyber's SDK (not served): requests the offer wall, see com.fyber.Fyber. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fyber.Fyber;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    /** The wall's page for the started app and user. */
    public void request(Context context) {
        if (Fyber.appId == null || Fyber.appId.isEmpty()) {
            callback.onRequestError(RequestError.SDK_NOT_STARTED);
            return;
        }
        callback.onAdAvailable(new Intent(Intent.ACTION_VIEW, Uri.parse("https://offer.fyber.com/mobile").buildUpon()
                .appendQueryParameter("appid", Fyber.appId).appendQueryParameter("uid", Fyber.userId).build()));
    }
}
