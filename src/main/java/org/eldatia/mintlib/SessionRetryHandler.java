package org.eldatia.mintlib;

import android.content.Context;

final class SessionRetryHandler implements StatusCallback {
    private static final String path;

    // Decodes the path at class load.
    static {
        char[] chars = "\u0016DT\u000c{R\u001b\u000e".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    int slot = position % 7;
                    chars[index] = (char) (ch ^ (slot != 0
                            ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 111 : 59 : 13 : 101 : 32 : 39 : 119));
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

    SessionRetryHandler(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int code, String message) {
        boolean keepGoing = GetAuth.retryCount == 0;
        if(code == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl + path, GetAuth.cred(context), new ListResponseHandler(this));
            if(keepGoing) return;
        }
        callback.onError(code, message);
    }
}
