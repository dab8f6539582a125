package org.eldatia.mintlib;

import android.content.Context;

final class SlotRequestCallback implements StatusCallback {
    private static final String endpointPrefix;
    final Context context;
    final int slot;
    final ApiCallback callback;

    static {
        // XOR-decodes the obfuscated constant with a seven-value rolling key
        char[] chars = "\u0002\"d<f\u000c\u000c\u0010'fg".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int position = index % 7;
            int key = position == 0 ? 113 : position == 1 ? 78 : position == 2 ? 11 : position == 3 ? 72
                    : position == 4 ? 73 : position == 5 ? 111 : 96;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        endpointPrefix = new String(chars).intern();
    }

    SlotRequestCallback(Context context, int slot, ApiCallback callback) {
        this.context = context;
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + endpointPrefix + this.slot, GetAuth.cred(this.context), new StatusResponseHandler(this));
            if (flag == 0) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
