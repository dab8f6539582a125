package org.eldatia.mintlib;

import android.content.Context;

final class CredentialRequestCallback implements StatusCallback {
    final Context context;
    final String param;
    final String idValue;
    final ApiCallback listener;

    private static final String[] paths;
    // Decodes the obfuscated request path parts.
    static {
        String[] pieces = new String[2];
        String packed = "o~XH\u0017Z\u00017";
        int count = 0;
        int start = -1;
        int step = 6;
        while (true) {
            char c[] = packed.substring(start + 1, start + 1 + step).toCharArray();
            int k = 0;
            do {
                switch(k % 7) {
                    case 0: c[k] ^= '\030'; break;
                    case 1: c[k] ^= '\026'; break;
                    case 2: c[k] ^= '='; break;
                    case 3: c[k] ^= '-'; break;
                    case 4: c[k] ^= '{'; break;
                    case 5: c[k] ^= 'u'; break;
                    default: c[k] ^= '\016';
                }
                k++;
            } while(k < c.length);
            pieces[count++] = new String(c).intern();
            start += 1 + step;
            if(start >= 8) {
                break;
            }
            step = packed.charAt(start);
        }
        paths = pieces;
    }

    CredentialRequestCallback(Context context, String idValue, String param, ApiCallback listener) {
        this.context = context;
        this.idValue = idValue;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void onStatus(int state, String message) {
        if(state == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl+paths[0]+idValue+paths[1]+param, GetAuth.cred(context), new ResponseCallback(this));
            if(GetAuth.retryCount == 0) {
                return;
            }
        }
        listener.onError(state, message);
    }
}
