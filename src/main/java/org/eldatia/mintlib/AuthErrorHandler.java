package org.eldatia.mintlib;

import android.content.Context;

final class AuthErrorHandler implements StatusCallback {
    final Context context;
    final ApiCallback listener;

    AuthErrorHandler(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStatus(int errorcode, String msg) {
        int i = GetAuth.retryCount;
        if (errorcode == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl + authEndpoint, GetAuth.cred(context), new ProfileResultCallback(this));
            if (i == 0) return;
        }
        listener.onError(errorcode, msg);
    }

    private static final String authEndpoint;

    // XOR-decodes the stored path with a 7-value rolling key
    static {
        char[] chars = "Q\u001c4\u0002\u001e\u000bdO\n".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mod = index % 7;
            chars[index] = (char) (chars[index] ^ (mod != 0
                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 5 : 121 : 108 : 103 : 82 : 121 : 35));
            index++;
        } while (length > index);
        authEndpoint = new String(chars).intern();
    }
}
