package org.eldatia.mintlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tracker {
    private static final String[] strings;

    private static Handler handler;
    private static Long expiry;
    private static Runnable refreshTask;

    // Decodes the string table from two packed, XOR-encoded segments.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "\u001c\u001fVj.\u0018@\u0005\u001c\u001fVj.\u0007\u001c\u001fVj.\u0018@*\u0000\u0019Cy6G\u001dG\u001d[h<SU\u0007\u0002Pe SQ\u0007\u0000\u0018z1\u0012@\rBVy5\u000e\u001d\u000c\u0008Ch,\u0011A\u0006\u001a\u0008[f$\u0019\u0006\u001a\u0008[f$\u0019\u0002\u0001\u0009\u001d<\u0005^ze\u001cB\u0018M^ze\u001c^\u001a\u0008Vm<][\u0006\u001eCh)\u0011W\u000c\u0018+\u0002Be!]\\\u0007\u0019\u0017f5\u0018\\H\u0019_le\u000eF\u0007\u001fR\u0012!\u0003Ah)\u0014VH\u0002Qo \u000f\u0012\u0004\u0004Yb";
        int packedLength = 155;
        int length = 7;
        int start = 0;
        boolean lastPart = false;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            for (int i = 0, l = chars.length; i < l; i++)
                chars[i] ^= "hm7\tE}2".charAt(i % 7);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end < packedLength) {
                length = packed.charAt(end);
                start = end + 1;
            } else if (!lastPart) {
                packed = "\u001b\u0008T{ \u0009\u001a\u0009\u0003S{*\u0014VF\u0004Y} \u0013FF\u000cT},\u0012\\F;~L\u0012";
                packedLength = 33;
                length = 6;
                start = 0;
                lastPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        expiry = 0L;
    }

    static Long getExpiry() {
        return expiry;
    }

    static Handler getHandler() {
        return handler;
    }

    static Runnable getRefreshTask() {
        return refreshTask;
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openOffer(Context context, final String offerUrl,
                                 final ApiCallback callback) {
        boolean assertsEnabled = GetAuth.flowFlag != 0;
        Uri uri = Uri.parse(offerUrl);
        if (offerUrl.startsWith(strings[3])) {
            String appId = uri.getQueryParameter(strings[6]);
            if (appId != null) {
                if (isInstalled(context, appId)) {
                    callback.onError(1, strings[7]);
                    if (!assertsEnabled) return;
                }
                SharedPreferences preferences = context.getApplicationContext()
                        .getSharedPreferences(strings[0], Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
                String key = Crypto.encodeWithChecksum(strings[2],
                        appId, true);
                preferences.edit().putLong(key, System.currentTimeMillis() -
                        155520000000L).apply();
                try {
                    context.startActivity(new Intent(
                            strings[11],
                            uri));
                    scheduleRefresh(preferences, context, appId, new FailureCallback(callback,
                            offerUrl));
                } catch (Exception e) {
                    Toast.makeText(context, strings[8],
                            Toast.LENGTH_LONG).show();
                }
                if (assertsEnabled) {
                    Toast.makeText(context, strings[9],
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, strings[9], Toast.LENGTH_LONG).show();
            }
            if (!assertsEnabled) return;
        }
        callback.onSuccess(offerUrl);
    }

    private static void scheduleRefresh(SharedPreferences preferences, Context context, String appId,
                                        StringCallback callback) {
        expiry = System.currentTimeMillis() + 60000 * 5;
        handler = new Handler();
        refreshTask = new TrackerRefreshTask(
                context, appId, preferences, callback);
        handler.postDelayed(refreshTask, 1000 * 20);
    }

    private static void sendTrackingRequest(Context context, SharedPreferences preferences,
                                            String appId) {
        String baseToken = GetAuth.cred(context);
        if (baseToken == null) return;
        if (GetURL.baseUrl == null) return;
        String url = GetURL.baseUrl + strings[1];
        String sku = preferences.getString(strings[10], null);
        Map<String, String> params = new HashMap<>();
        params.put("app", Crypto.encodeWithChecksum(sku, appId, false));
        HeaderJsonObjectRequest request = new HeaderJsonObjectRequest(
                Request.Method.POST, url, new JSONObject(params),
                new PrefFlagListener(preferences), null,
                baseToken);
        GetURL.queue(context.getApplicationContext()).add(request);
    }

    /** An offer's app is already on the device: nothing left to track. */
    static boolean isTracked(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static boolean shouldReload(Context context) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (preferences.getBoolean(strings[4], false)) {
            preferences.edit().putBoolean(strings[5], false)
                    .apply();
            return true;
        }
        return false;
    }

    static void track(Context context, SharedPreferences preferences, String packageName) {
        sendTrackingRequest(context, preferences, packageName);
    }
}
