package org.eldatia.mintlib;

import android.content.Context;

final class ConfigResultCallback implements StatusCallback {
    private static final String path;
    final Context context;
    final String pathSuffix;
    final ApiCallback listener;

    // Decodes the XOR-encoded path segment.
    static {
        char[] chars = "TzXH\u0000\u00130".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char ch = chars[pos];
                    int keyPos = keyIndex % 7;
                    chars[pos] = (char) (ch ^ (keyPos != 0
                            ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 31 : 116 : 105 : 46 : 54 : 21 : 55));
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

    ConfigResultCallback(Context context, String pathSuffix, ApiCallback listener) {
        this.context = context;
        this.pathSuffix = pathSuffix;
        this.listener = listener;
    }
    @Override
    public void onStatus(int status, String msg) {
        int retry = GetAuth.retryCount;
        if (status == 1) {
            AuthClient.sendRequest(
                    context,
                    GetURL.baseUrl + path + pathSuffix,
                    GetAuth.cred(context),
                    new CredentialSaver(this)
            );
            if (retry == 0) {
                return ;
            }
        }
        listener.onError(status, msg);
    }
}
