package org.eldatia.mintlib;

import android.content.Context;

/**
 * On a successful status, sends a credentialed request; otherwise forwards the error code and message.
 */
final class AuthenticatedFetchHandler implements StatusCallback {
    private static final String PATH;

    static {
        // Decodes the request path.
        char[] charArray = "\u000eU\u001dGZ\u001dT".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 39;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ mask);
            index++;
        } while (index < charArray.length);
        PATH = new String(charArray).intern();
    }

    final Context context;
    final ApiCallback callback;

    /**
     * @param context  Context used to send the follow-up request if authenticated.
     * @param callback Callback receiving the error when the status is not 1.
     */
    AuthenticatedFetchHandler(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param status  Status code; only 1 causes the secondary request to be sent.
     * @param message Message passed on when {@code status != 1}.
     */
    @Override
    public void onStatus(int status, String message) {
        int retryCount = GetAuth.retryCount;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + PATH, GetAuth.cred(this.context),
                    new RecordListParser(this));
            if (retryCount == 0) {
                return;
            }
        }

        this.callback.onError(status, message);
    }
}
