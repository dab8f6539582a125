/*
 * Acts on a status result: for code 1 it sends an authenticated request to the base URL plus a
 * fixed endpoint plus the stored query, with a JSON adapter that wraps this object handling the
 * reply. Any other code goes straight to the API callback's error handler.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class AuthRetryFallback implements StatusCallback {
    private static final String endpoint = unmask("D|\n-\u001e");

    final String query;
    final Context context;
    final ApiCallback callback;

    AuthRetryFallback(Context context, String query, ApiCallback callback) {
        this.context  = context;
        this.query    = query;
        this.callback = callback;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each char is XORed with mask(index % 7), so the key repeats every seven characters;
            // intern returns the pooled copy.
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 48;
            case 1: return 25;
            case 2: return 114;
            case 3: return 89;
            case 4: return 49;
            case 5: return 97;
            default: return 76;
        }
    }

    @Override
    public void onStatus(int code, String message) {
        if (code == 1) {
            String url = GetURL.baseUrl + endpoint + query;
            AuthClient.sendRequest(context, url, GetAuth.cred(context), new JsonResultAdapter(this));
        } else {
            callback.onError(code, message);
        }
    }
}
