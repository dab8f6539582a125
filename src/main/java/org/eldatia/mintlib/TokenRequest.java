package org.eldatia.mintlib;

import android.content.Context;

final class TokenRequest implements StatusCallback {
    final Context context;
    final ApiCallback callback;

    private static final String pathSuffix = decode("\u0010!$T\u0007q");

    TokenRequest(final Context c, final ApiCallback l) {
        context = c;
        callback = l;
    }
    @Override public void onStatus(int s, String e) {
        if(s == 1) AuthClient.sendRequest(context,GetURL.baseUrl+pathSuffix,GetAuth.cred(context),new OfferLinkListParser(this));
        else callback.onError(s, e);}
    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {127, 71, 66, 49, 117, 2, 73};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
