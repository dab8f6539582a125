package org.eldatia.mintlib;

import android.content.Context;

final class RetryWithSuffixCallback implements StatusCallback {
    private static final String endpointPrefix;
    final Context context;
    final ApiCallback listener;
    final String suffix;

    RetryWithSuffixCallback(Context context, String suffix, ApiCallback listener) {
        super();
        this.context = context;
        this.suffix = suffix;
        this.listener = listener;
    }

    @Override  // org.eldatia.mintlib.StatusCallback
    public void onStatus(int status, String message) {
        int retryCount = GetAuth.retryCount;
        if(status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + RetryWithSuffixCallback.endpointPrefix + this.suffix, GetAuth.cred(this.context), new ListResultCallback(this));
            if(retryCount == 0) {
                return;
            }
        }

        this.listener.onError(status, message);
    }

    // Decodes the XOR-obfuscated endpoint string.
    static {
        char[] chars = "\u0002\u0009\\{>L".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int k = pos;
                while (true) {
                    char ch = chars[pos];
                    int keyIndex = k % 7;
                    chars[pos] = (char) (ch ^ (keyIndex != 0
                            ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 31 : 99 : 77 : 30 : 49 : 104 : 101));
                    k++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = k;
            } while (length > pos);
        }
        endpointPrefix = new String(chars).intern();
    }
}
