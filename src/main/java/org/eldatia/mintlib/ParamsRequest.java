package org.eldatia.mintlib;

import android.content.Context;

import java.util.HashMap;

final class ParamsRequest implements StatusCallback {
    final Context context;
    final HashMap params;
    final ApiCallback callback;

    private static final String pathSuffix = decode("\u0009~L!E\u0004\u0011\u0009");

    ParamsRequest(final Context context, final HashMap params, final ApiCallback listener) {
        this.context = context;
        this.params = params;
        this.callback = listener;
    }
    @Override
    public void onStatus(final int status, final String error) {
        if(status == 1) AuthClient.sendJsonRequest(context,GetURL.baseUrl+pathSuffix,params,null, true, new LoginResponseHandler(this));
        else callback.onError(status, error);
    }
    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {123, 27, 43, 72, 54, 112, 116};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
