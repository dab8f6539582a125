/*
 * On state 1 it sends an authenticated request to GetURL.baseUrl, then a decoded prefix, then
 * param, and routes the reply through a JsonStringCallback wrapping this object. Any other state
 * is passed to the listener's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class PathRequestCallback implements StatusCallback {
    final Context context;
    final String param;
    final ApiCallback listener;

    private static final String prefix;
    // Decodes the obfuscated request path prefix.
    static {
        char c[] = "N|\r'X".toCharArray();
        int k = 0;
        do {
            // Each character is XORed with one of seven keys chosen by its index mod 7.
            switch(k % 7) {
                case 0: c[k] ^= '\''; break;
                case 1: c[k] ^= '\022'; break;
                case 2: c[k] ^= 'k'; break;
                case 3: c[k] ^= 'H'; break;
                case 4: c[k] ^= 'w'; break;
                case 5: c[k] ^= ';'; break;
                default: c[k] ^= 'X';
            }
            k++;
        } while(k < c.length);
        prefix = new String(c).intern();
    }

    PathRequestCallback(Context context, String param, ApiCallback listener) {
        this.context = context;
        this.param = param;
        this.listener = listener;
    }
    
    @Override
    public void onStatus(int state, String message) {
        if(state == 1) {
            // With param "42", the URL is baseUrl plus prefix plus "42".
            AuthClient.sendRequest(context, GetURL.baseUrl+prefix+param, GetAuth.cred(context), new JsonStringCallback(this));
            // A nonzero GetAuth.retryCount falls through, so onError also fires.
            if(GetAuth.retryCount == 0) {
                return;
            }
        }
        listener.onError(state, message);
    }
}
