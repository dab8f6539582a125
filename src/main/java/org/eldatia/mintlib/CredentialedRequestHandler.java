package org.eldatia.mintlib;

import android.content.Context;

/**
 * On a successful status, sends a credentialed request for the given path; otherwise forwards the error.
 */
final class CredentialedRequestHandler implements StatusCallback {
    private static final String PATH;

    static {
        // Decodes the request path.
        char[] charArray = ".;\u000eKF".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 44;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ mask);
            index++;
        } while (index < charArray.length);
        PATH = new String(charArray).intern();
    }

    final Context context;
    final String path;
    final ApiCallback callback;

    CredentialedRequestHandler(Context context, String path, ApiCallback callback) {
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    /**
     * Called with the authentication result; when authenticated, sends the follow-up request.
     *
     * @param status  Result code from upstream call.
     * @param message Message passed on when the status is not 1.
     */
    @Override
    public void onStatus(int status, String message) {
        int retryCount = GetAuth.retryCount;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + PATH + this.path, GetAuth.cred(this.context),
                    new UserInfoParser(this));
            if (retryCount == 0) {
                return;
            }
        }

        this.callback.onError(status, message);
    }
}
