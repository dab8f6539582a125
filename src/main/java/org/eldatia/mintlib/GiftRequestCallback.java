package org.eldatia.mintlib;

import android.content.Context;

/**
 * Sends the request once the status check succeeds; any other status is reported as an error.
 */
final class GiftRequestCallback implements StatusCallback {
    private static final String path;
    final Context context;
    final String query;
    final ApiCallback callback;

    // Decodes the obfuscated path.
    static {
        char[] chars = "\u0002lc<0Bg".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char ch = chars[pos];
                    int keySlot = keyIndex % 7;
                    chars[pos] = (char) (ch ^ (keySlot != 0
                            ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 72 : 47 : 85 : 89 : 7 : 9 : 112));
                    keyIndex++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = keyIndex;
            } while (length > pos);
        }
        path = new String(chars).intern();
    }

    GiftRequestCallback(Context context2, String str, ApiCallback apiCallback) {
        this.context = context2;
        this.query = str;
        this.callback = apiCallback;
    }

    @Override
    public void onStatus(int i, String str) {
        int retryCount = GetAuth.retryCount;
        if (i == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + path + this.query, GetAuth.cred(this.context), new GiftResponseHandler(this));
            if (retryCount == 0) {
                return;
            }
        }
        this.callback.onError(i, str);
    }
}
