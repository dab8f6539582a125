/*
 * Once the earlier step reports status 1, sends an authenticated request to the base address plus
 * a decoded path and hands the reply to a HashResponseParser wrapped around this object. Any other
 * status goes straight to the caller's error callback.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class ContextRequest implements StatusCallback {
    final Context context;
    final ApiCallback callback;

    private static final String pathSuffix = decode("GV22>");


    ContextRequest(final Context context, final ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, String message) {
        if(status == 1)
            AuthClient.sendRequest(context,GetURL.baseUrl+pathSuffix, GetAuth.cred(context), new HashResponseParser(this));
        else
            callback.onError(status, message);
    }
    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {48, 62, 87, 87, 82, 13, 33};
        final char[] chars = s.toCharArray();
        int i = 0;
        // XOR with the same key undoes itself, so character i is restored by key[i % 7], and the
        // key repeats every seven characters.
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
