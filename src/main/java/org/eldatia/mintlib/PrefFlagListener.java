package org.eldatia.mintlib;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PrefFlagListener implements Response.Listener<JSONObject> {
    final SharedPreferences prefs;
    PrefFlagListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt(lookupKeys[0]) == 1) {
                prefs.edit().putBoolean(lookupKeys[1], true).apply();
            }
        } catch (JSONException ignored) {
        }
    }
    private static final String[] lookupKeys;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        char chunkLength = '\u0006';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            char[] chars = "\u0006Bs5!\u0000\u0006\u0007S~.5\u0017".substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow;
            if (length <= 1) {
                decodeNow = 1;
            } else {
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int counter = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key = counter % 7;
                        chars[pos] = (char) (ch ^ (key != 0
                                ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 85 : 115 : 84 : 65 : 18 : 54 : 117));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 13) {
                        chunkLength = "\u0006Bs5!\u0000\u0006\u0007S~.5\u0017".charAt(end);
                        count = nextCount;
                        break;
                    }
                    lookupKeys = decoded;
                    break outer;
                }
                decodeNow = 1;
            }
        }
    }
}
