/*
 * Reacts to a status callback. Code 1 sends a request to the base URL plus a path rebuilt at class
 * load, using stored credentials and a ListResponseCallback that wraps this handler. Any other
 * code goes straight to the callback's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class LoginRetryHandler implements StatusCallback {
    private static final String path;

    // Decodes the path at class load.
    static {
        char[] chars = "W=W%\\0|T9D%".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    int slot = position % 7;
                    // Each character is XOR-ed with one of seven masks, chosen by its index modulo
                    // 7.
                    chars[index] = (char) (ch ^ (slot != 0
                            ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 30 : 66 : 57 : 65 : 54 : 88 : 59));
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        path = new String(chars).intern();
    }

    final Context context;
    final ApiCallback callback;

    LoginRetryHandler(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int code, String status) {
        boolean unimplemented = GetAuth.retryCount == 0;
        if(code == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl + path, GetAuth.cred(context), new ListResponseCallback(this));
            // If GetAuth.retryCount is nonzero, code 1 also falls through to onError after the
            // request has been sent.
            if(unimplemented) return;
        }
        callback.onError(code, status);
    }
}
