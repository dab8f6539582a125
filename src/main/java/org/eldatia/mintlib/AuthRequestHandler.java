package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * On a successful status, posts the parameters to the server; otherwise forwards the error.
 */
final class AuthRequestHandler implements StatusCallback {
    private static final String[] KEYS;

    static {
        // Decodes the packed key table.
        String[] keys = new String[7];
        String packed = "@D\u001b\u0003DH\u001c\u0006ZB\u001d\u0015+|\u0003DH\u001c\u0007CC\u0011\u0012*$O\u0004FL\u0009\u000f";
        int limit = 31;
        char length = '\u0003';
        int position = -1;
        int count = 0;
        boolean lastPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            keys[count++] = new String(chars).intern();
            position = start + length;
            if (position < limit) {
                length = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "RH\u000c\u0015&6";
            limit = 6;
            length = '\u0006';
            position = -1;
            lastPart = true;
        }
        KEYS = keys;
    }

    final Context context;
    final HashMap params;
    final SharedPreferences preferences;
    final ApiCallback callback;
    final String value;

    AuthRequestHandler(Context context, HashMap params, SharedPreferences preferences, ApiCallback callback, String value) {
        this.context = context;
        this.params = params;
        this.preferences = preferences;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onStatus(int status, String message) {
        int retryCount = GetAuth.retryCount;
        if (status == 1) {
            Context context = this.context;
            String[] strings = KEYS;
            String storedValue = AuthClient.getStored(context, strings[5]);
            if (storedValue != null) {
                this.params.put(strings[1], this.preferences.getString(strings[3], strings[4]));
            }

            JsonObjectRequest request = new HeaderJsonObjectRequest(
                    1,
                    GetURL.baseUrl + strings[2] + this.preferences.getString(strings[0], strings[6]),
                    new JSONObject(this.params),
                    new AuthResponseListener(this, storedValue),
                    new RequestErrorLogger(this),
                    storedValue
            );
            RequestQueue queue = GetURL.queue(this.context.getApplicationContext());
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
            queue.add(request);
            if (retryCount == 0) {
                return;
            }
        }

        this.callback.onError(status, message);
    }
}
