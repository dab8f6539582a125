package org.eldatia.mintlib;

import android.content.Context;

final class TokenRetryCallback implements StatusCallback {
    private static final String path;
    final Context context;
    final String token;
    final ApiCallback callback;

    // Decodes the masked path constant.
    static {
        char[] chars = "|[h6\u0003\u001b".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    int mask;
                    if (mod != 0) {
                        mask = 52;
                        if (mod != 1) {
                            if (mod != 2) {
                                if (mod != 3) {
                                    if (mod != 4) {
                                        if (mod != 5) {
                                            mask = 123;
                                        }
                                    } else {
                                        mask = 109;
                                    }
                                } else {
                                    mask = 83;
                                }
                            } else {
                                mask = 3;
                            }
                        }
                    } else {
                        mask = 8;
                    }
                    chars[index] = (char) (ch ^ mask);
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

    TokenRetryCallback(Context context2, String string, ApiCallback resultListener) {
        this.context = context2;
        this.token = string;
        this.callback = resultListener;
    }

    @Override // org.eldatia.mintlib.StatusCallback
    public void onStatus(int status, String message) {
        boolean retrying = GetAuth.retryCount != 0;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + path + this.token, GetAuth.cred(this.context), new HashMapResponseHandler(this));
            if (!retrying) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
