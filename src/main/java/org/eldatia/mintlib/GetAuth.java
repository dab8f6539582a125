package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The session: sign-in, the auth header value and the signed-in user.
 */
public class GetAuth {
    static int retryCount = 0;
    static int flowFlag = 0;
    static int retry = 0;

    /** Signs in: posts params (the stand-in sign-in: "uid") to the login path and keeps the session; spf holds the user's prefs. */
    public static void login(Context context, SharedPreferences spf, HashMap<String, String> params, onResponse callback) {
        GetURL.check(context, new AuthRequestHandler(context, params, spf, callback, spf.getString("token", null)));
    }

    /** The session token sent in the auth header; null when not signed in. */
    public static String cred(Context context) {
        return GetNet.getValue("token");
    }

    /** The signed-in user's id. */
    public static String user(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("user", null);
    }

    static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void balance(Context context, SharedPreferences spf, onResponse callback) {
        GetURL.ensureSession(context, new DeviceCallback(context, callback));
    }
}
