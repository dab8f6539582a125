/*
 * Acts on an auth status: status 1 sends an authenticated request to the base URL plus a fixed
 * endpoint, parsed by a ListResultParser wrapping this object, and other statuses go to the
 * listener's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class RetryingCallback implements StatusCallback {
    private static final String endpoint;
    final Context context;
    final ApiCallback listener;

    RetryingCallback(Context context, ApiCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override  // org.eldatia.mintlib.StatusCallback
    public void onStatus(int status, String message) {
        // Copy of the shared GetAuth.retryCount: when zero, status 1 returns after sending;
        // otherwise it falls through and the listener also gets onError.
        int retryCount = GetAuth.retryCount;
        if(status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + RetryingCallback.endpoint, GetAuth.cred(this.context), new ListResultParser(this));
            if(retryCount == 0) {
                return;
            }
        }

        this.listener.onError(status, message);
    }

    // Decodes the XOR-obfuscated endpoint string.
    static {
        char[] chars = "5@<]|\u0017".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int k = pos;
                while (true) {
                    char ch = chars[pos];
                    // The key repeats every 7 positions: index 0 uses 92, 1 uses 45, and 6 uses 9.
                    int keyIndex = k % 7;
                    chars[pos] = (char) (ch ^ (keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 9 : 100 : 25 : 58 : 93 : 45 : 92));
                    k++;
                    // Length is non-zero here, so each outer pass changes exactly one character.
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = k;
            } while (length > pos);
        }
        endpoint = new String(chars).intern();
    }
}
