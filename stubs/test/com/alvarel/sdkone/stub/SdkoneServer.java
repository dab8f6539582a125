/*
 * Stand-in for the sdkone offer-wall service, which can't be had here. It takes the SDK's init report
 * (POST sdk/init: app_key + tracking data) and answers 200 for a known app key, 403 otherwise; received("sdk")
 * holds the reports. The SDK reaches it through the sdkone.server system property: use url("").
 */
package com.alvarel.sdkone.stub;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import stub.HttpStub;

public class SdkoneServer extends HttpStub {

    public final Set<String> apps = new CopyOnWriteArraySet<>();

    public SdkoneServer() throws IOException {
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) {
        if (!path.equals("/sdk/init")) return new Answer(404, "");
        return apps.contains(form.get("app_key")) ? new Answer(200, "{}") : new Answer(403, "unknown app key");
    }
}
