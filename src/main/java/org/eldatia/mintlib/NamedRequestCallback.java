package org.eldatia.mintlib;

import android.content.Context;

final class NamedRequestCallback implements StatusCallback {
    private static final String endpointPrefix;
    final Context context;
    final String name;
    final ApiCallback callback;

    static {
        // XOR-decodes the obfuscated constant with a seven-value rolling key
        char[] chars = "\u001a/\u0014\u0002\u0000\u001b".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int position = index % 7;
            int key = position == 0 ? 105 : position == 1 ? 91 : position == 2 ? 117 : position == 3 ? 118
                    : position == 4 ? 115 : position == 5 ? 52 : 78;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        endpointPrefix = new String(chars).intern();
    }

    NamedRequestCallback(Context context, String name, ApiCallback callback) {
        this.context = context;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + endpointPrefix + this.name, GetAuth.cred(this.context), new StatsCallback(this));
            if (flag == 0) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
