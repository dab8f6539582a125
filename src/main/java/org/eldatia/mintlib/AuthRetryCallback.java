/*
 * Turns a status result into an authenticated request. Status 1 queues a request to GetURL.baseUrl
 * plus a fixed path, using GetAuth's credential and a ProfileCallback that wraps this object,
 * which holds the context and the ApiCallback it reports to. Any other status goes straight to
 * that callback's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class AuthRetryCallback implements StatusCallback {
    private static final String path;
    final Context context;
    final ApiCallback callback;

    // Decodes the masked path constant.
    static {
        char[] chars = "PN\u001e\"I\u0017P".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    // Each char is XORed with a mask chosen by its index mod 7. Because length is
                    // non-zero, the inner loop breaks after one char, so the outer loop advances
                    // one char at a time.
                    chars[index] = (char) (ch ^ (mod != 0
                            ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 36 : 121 : 60 : 77 : 125 : 45 : 49));
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = pos;
            } while (length > index);
        }
        path = new String(chars).intern();
    }

    AuthRetryCallback(Context context, ApiCallback resultListener) {
        this.context = context;
        this.callback = resultListener;
    }

    @Override // org.eldatia.mintlib.StatusCallback
    public void onStatus(int status, String message) {
        boolean retrying = GetAuth.retryCount != 0;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + path, GetAuth.cred(this.context), new ProfileCallback(this));
            // When GetAuth.retryCount is non-zero, the status also falls through to onError after
            // the request has been queued.
            if (!retrying) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
