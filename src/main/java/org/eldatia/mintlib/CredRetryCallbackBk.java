package org.eldatia.mintlib;

import android.content.Context;

final class CredRetryCallbackBk implements StatusCallback {
    final ApiCallback listener;
    final Context context;
    CredRetryCallbackBk(Context context, ApiCallback listener) {
        this.context = context;this.listener = listener;
    }
    @Override
    public void onStatus(int status, String message) {
        if (status == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl + path, GetAuth.cred(context), new BkCreditResponseHandler(this));
        } else listener.onError(status, message);
    }
    private static final String path;

    // decodes the obfuscated path
    static {
        char[] chars = "1O\u0002ZL$\u00129".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int counter = pos;
                while (true) {
                    char ch = chars[pos];
                    int key = counter % 7;
                    chars[pos] = (char) (ch ^ (key != 0
                            ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 112 : 11 : 33 : 51 : 99 : 35 : 82));
                    counter++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = counter;
            } while (length > pos);
        }
        path = new String(chars).intern();
    }
}
