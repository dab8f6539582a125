package org.eldatia.mintlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The server's base URL, the session check every request goes through, and the app's string/list requests.
 */
public class GetURL {
    public static String baseUrl = "https://api.selsatec.example/";
    public static int counter = 0;
    private static RequestQueue queue;

    /** The one request queue the library's requests go through. */
    static synchronized RequestQueue queue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /** No connection: -9 (the callers' "no connection"); no session: -1; else 1. */
    static void ensureSession(Context context, StatusCallback callback) {
        if (!connected(context)) {
            callback.onStatus(-9, "No internet connection");
        } else if (GetAuth.cred(context) == null) {
            callback.onStatus(-1, "Not signed in");
        } else {
            callback.onStatus(1, "");
        }
    }

    /** The connection check alone (sign-in). */
    static void check(Context context, StatusCallback callback) {
        if (connected(context)) callback.onStatus(1, "");
        else callback.onStatus(-9, "No internet connection");
    }

    private static boolean connected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reports the credential to clear the offline mode. */
    static void sendIfNotEmpty(Context context, String value) {
        if (value != null && !value.isEmpty()) ensureSession(context, new RetryCallback(value, context));
    }

    static void loadIfNotEmpty(Context context, String value) {
        sendIfNotEmpty(context, value);
    }

    static void startNetwork(Context context, GameAuthRequest request) {
        ensureSession(context, request);
    }

    static String getMiscData(String key) {
        return GetNet.getValue(key);
    }

    /** Host (and port) of the base URL. */
    static String getHost2() {
        return Uri.parse(baseUrl).getEncodedAuthority();
    }

    /** The text shown for a failed request. */
    static String buildUrl(String message) {
        return message == null ? "No internet connection" : message;
    }

    /** A string from the server by path ("feed", "ft/status"); session: check the session first. */
    public static void info(Context context, String path, boolean session, onResponse callback) {
        PathRequestCallback request = new PathRequestCallback(context, path, callback);
        if (session) ensureSession(context, request);
        else check(context, request);
    }

    public static void getGifts(Context context, onResponse callback) {
        ensureSession(context, new UrlRequestListener(context, callback));
    }

    public static void requestGift(Context context, String wid, String input, onResponse callback) {
        ensureSession(context, new GiftRequestCallback(context, wid + "/" + Uri.encode(input), callback));
    }

    public static void leaderboard(Context context, onResponse callback) {
        ensureSession(context, new LoginRetryHandler(context, callback));
    }

    /** The user's payouts, newest first (title, status, date). */
    public static void history(Context context, onResponse callback) {
        ensureSession(context, new AuthenticatedFetchHandler(context, callback));
    }

    /** A string by key ("string/<key>"): its value. */
    public static void string(Context context, String key, ApiCallback callback) {
        ensureSession(context, new StringKeyRequestCallback(context, key, callback));
    }

    /** A text by key ("text/<key>"). */
    public static void text(Context context, String key, ApiCallback callback) {
        ensureSession(context, new AuthRetryFallback(context, key, callback));
    }

    /** A page by path ("page/<path>"); a missing page answers the error 2. */
    public static void page(Context context, String path, ApiCallback callback) {
        ensureSession(context, new KeyedRequestCallback(context, path, callback));
    }

    /** The user's tasks (id, type, title, desc, url, reward, time in local ms), then the server's message. */
    public static void tasks(Context context, ApiCallback callback) {
        ensureSession(context, new TasksRequestCallback(context, callback));
    }

    /** The images (id, user, title, url, thumb, likes, time in local ms), then total, page and next. */
    public static void images(Context context, ApiCallback callback) {
        ensureSession(context, new RetryingCallback(context, callback));
    }
}
