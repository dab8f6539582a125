package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import org.json.JSONObject;

final class ConfigResponseListener implements Response.Listener<JSONObject> {
    private static final String[] keys = new String[6];

    static {
        // Each packed source is a run of masked segments; every segment after the first is prefixed by its length
        int count = unpack("Dyv\u0001.\u000e]\u0004M}q\u0013\u0006Zyf\u0000*\u001d\u0006Zhd\u0006:\u001a", 26, 7, 0);
        unpack("Dyv\u0001.\u000e]\u0006Zhd\u0006:\u001a", 14, 7, count);
    }

    final boolean encrypted;
    final Context context;
    final JsonCallback callback;

    ConfigResponseListener(boolean encrypted, Context context, JsonCallback callback) {
        this.encrypted = encrypted;
        this.context   = context;
        this.callback  = callback;
    }

    private static int unpack(String packed, int total, int length, int count) {
        int start = 0;
        while (true) {
            keys[count++] = unmask(packed.substring(start, start + length));
            int end = start + length;
            if (end >= total) {
                return count;
            }
            length = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String segment) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 41;
            case 1: return 28;
            case 2: return 5;
            case 3: return 114;
            case 4: return 79;
            case 5: return 105;
            default: return 56;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject parsed = response;
        try {
            if (encrypted) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(
                        context.getApplicationContext());
                String key = pref.getString(keys[2], null);
                parsed = new JSONObject(Crypto.decodeWithChecksum(key, response.getString(keys[1]), false));
            }
            if (!parsed.has(keys[3]) || parsed.getInt(keys[5]) >= 1) {
                callback.onSuccess(parsed);
            } else {
                callback.onError(parsed.getInt(keys[5]), parsed.getString(keys[4]));
            }
        } catch (Exception e) {
            try {
                if (encrypted) {
                    callback.onError(parsed.getInt(keys[5]), parsed.getString(keys[0]));
                    return;
                }
            } catch (Exception e2) {
                callback.onError(0, e2.getMessage() + "");
                return;
            }
            callback.onError(0, e.getMessage() + "");
        }
    }
}
