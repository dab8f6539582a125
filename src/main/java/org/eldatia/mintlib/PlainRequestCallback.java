package org.eldatia.mintlib;

import android.content.Context;

final class PlainRequestCallback implements StatusCallback {
    private static final String endpoint;
    final Context context;
    final ApiCallback callback;

    static {
        // XOR-decodes the obfuscated constant with a seven-value rolling key
        char[] chars = "ZH(p|\u0003A".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int position = index % 7;
            int key = position == 0 ? 44 : position == 1 ? 45 : position == 2 ? 90 : position == 3 ? 3
                    : position == 4 ? 21 : position == 5 ? 108 : 47;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        endpoint = new String(chars).intern();
    }

    PlainRequestCallback(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + endpoint, null, new MapResponseHandler(this));
            if (flag == 0) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
