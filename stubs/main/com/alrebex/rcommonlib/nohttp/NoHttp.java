/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp), which the SDK ships relocated under this package and which no
 * registry serves: only the members the SDK calls, over HttpURLConnection. Not the maker's code.
 * The SDK's server URLs stay as written; when the system property rx.stub.server (host:port) is set, a URL whose host
 * ends in ".example" goes to http://rx.stub.server/<host><path> instead (the stand-in servers of stubs/test).
 */
package com.alrebex.rcommonlib.nohttp;

import android.content.Context;

import com.alrebex.rcommonlib.nohttp.rest.RequestQueue;

public class NoHttp {

    private static Context context;
    private static RequestQueue queue;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (queue == null) queue = new RequestQueue();
        return queue;
    }
}
