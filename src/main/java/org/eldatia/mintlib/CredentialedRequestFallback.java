/*
 * Handles the result of an authentication step. Status 1 sends a credentialed request to
 * GetURL.baseUrl plus a fixed path, with a ProfileResponseHandler that wraps this object. Any
 * other status goes straight to the ApiCallback's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

/**
 * On a successful status, sends a credentialed request; otherwise forwards the error.
 */
final class CredentialedRequestFallback implements StatusCallback {
    private static final String PATH;

    static {
        // Decodes the request path.
        char[] charArray = "<XIp~h^".toCharArray();
        int index = 0;
        // Each char is XORed with one of seven masks, chosen by its index mod 7; the path string
        // has seven chars, so each mask is used once.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 59;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ mask);
            index++;
        } while (index < charArray.length);
        PATH = new String(charArray).intern();
    }

    final Context context;
    final ApiCallback callback;

    CredentialedRequestFallback(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param status  Status code from the authentication attempt.
     * @param message Message passed on when the status is not 1.
     */
    @Override
    public void onStatus(int status, String message) {
        // GetAuth.retryCount is read once on entry, and the early return after sending is taken
        // only when it is zero.
        int retryCount = GetAuth.retryCount;
        if (status == 1) {
            AuthClient.sendRequest(this.context, GetURL.baseUrl + PATH, GetAuth.cred(this.context),
                    new ProfileResponseHandler(this));
            if (retryCount == 0) {
                return;
            }
        }

        // For status codes other than 1, the code and message reach the caller unchanged.
        this.callback.onError(status, message);
    }
}
