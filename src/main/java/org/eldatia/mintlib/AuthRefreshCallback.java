/*
 * Turns a status report into either an authenticated request or an error: state 1 sends
 * GetURL.baseUrl plus a decoded path with GetAuth credentials and hands the reply to an
 * OfferListParser built on this object, while any other state goes to the listener's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class AuthRefreshCallback implements StatusCallback {
    final Context context;
    final ApiCallback listener;

    private static final String path;
    // Decodes the obfuscated request path.
    static {
        char c[] = "{6[<\u001a".toCharArray();
        int k = 0;
        do {
            // Each character is XORed with one of seven fixed keys, chosen by its index mod 7.
            switch(k % 7) {
                case 0: c[k] ^= '\013'; break;
                case 1: c[k] ^= 'D'; break;
                case 2: c[k] ^= '4'; break;
                case 3: c[k] ^= 'Q'; break;
                case 4: c[k] ^= 'u'; break;
                case 5: c[k] ^= '\b'; break;
                default: c[k] ^= '\007';
            }
            k++;
        } while(k < c.length);
        path = new String(c).intern();
    }

    AuthRefreshCallback(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStatus(int state, String message) {
        if(state == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl+path, GetAuth.cred(context), new OfferListParser(this));
            if(GetAuth.retryCount == 0) {
                return;
            }
        }
        listener.onError(state, message);
    }
}
