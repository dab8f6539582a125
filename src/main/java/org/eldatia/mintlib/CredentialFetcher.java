/*
 * Waits for a status result: on status 1 it sends a credentialed request to the base URL plus a
 * constant suffix, with a DateListParser wrapping this object to handle the reply; otherwise it
 * passes the status and message to the stored ApiCallback.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class CredentialFetcher implements StatusCallback {
    private static final String endpointSuffix;
    final Context context;
    final ApiCallback callback;

    static {
        // XOR-decodes the obfuscated constant with a seven-value rolling key
        char[] chars = "t,=)\\zeb".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int position = index % 7;
            int key = position == 0 ? 17 : position == 1 ? 77 : position == 2 ? 79 : position == 3 ? 71
                    : position == 4 ? 53 : position == 5 ? 20 : 2;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        endpointSuffix = new String(chars).intern();
    }

    CredentialFetcher(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        // With the shared flowFlag nonzero, status 1 both sends the request and falls through to
        // report onError.
        int flag = GetAuth.flowFlag;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + endpointSuffix, GetAuth.cred(this.context), new DateListParser(this));
            if (flag == 0) {
                return;
            }
        }
        this.callback.onError(status, message);
    }
}
