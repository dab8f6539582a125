package org.eldatia.mintlib;

import android.content.Context;

final class KeyedRequestCallback implements StatusCallback {
    private static final String endpoint;
    final Context context;
    final String path;
    final ApiCallback callback;

    static {
        // XOR-decodes the obfuscated constant with a seven-value rolling key
        char[] chars = "6\u000f\u0002\"y".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int position = index % 7;
            int key = position == 0 ? 70 : position == 1 ? 110 : position == 2 ? 101 : position == 3 ? 71
                    : position == 4 ? 86 : position == 5 ? 49 : 6;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        endpoint = new String(chars).intern();
    }

    KeyedRequestCallback(Context context, String path, ApiCallback callback) {
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + endpoint + this.path, GetAuth.cred(this.context), new StringResponseHandler(this));
            if (flag == 0) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
