/*
 * Handles a status result: on code 1 it sends an authenticated request to the base URL joined with
 * a fixed endpoint and the query given at construction. A string-key response handler that wraps
 * this object handles the reply. Any other code is forwarded to the API callback as an error.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class StringKeyRequestCallback implements StatusCallback {
    private static final String endpoint = unmask("L\u001c\u0018HhvL");

    final String query;
    final Context context;
    final ApiCallback callback;

    StringKeyRequestCallback(Context context, String query, ApiCallback callback) {
        this.context  = context;
        this.query    = query;
        this.callback = callback;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 63;
            case 1: return 104;
            case 2: return 106;
            case 3: return 33;
            case 4: return 6;
            case 5: return 17;
            default: return 99;
        }
    }

    @Override
    public void onStatus(int code, String message) {
        // Only status 1 leads to a request. The URL is built by plain concatenation, so the query
        // must already hold any separators and encoding it needs.
        if (code == 1) {
            String url = GetURL.baseUrl + endpoint + query;
            AuthClient.sendRequest(context, url, GetAuth.cred(context), new StringKeyResponseHandler(this));
        } else {
            callback.onError(code, message);
        }
    }
}
