package org.eldatia.mintlib;

import android.content.Context;

import com.android.volley.Request;

final class RetryCallback implements StatusCallback {
    final String userId;
    final Context context;

    private static final String[] keys;
    // Decodes the obfuscated URL parts.
    static {
        String[] pieces = new String[2];
        String packed = "+\u0018_\u0005\u001bf\u0010l\u0007l\u0003E\u0019\u00012Z";
        int count = 0;
        int start = -1;
        int step = 8;
        while (true) {
            char[] c = packed.substring(start + 1, start + 1 + step).toCharArray();
            int k = 0;
            do
            {
                switch (k % 7)
                {
                    case 0: c[k] ^= 'C'; break;
                    case 1: c[k] ^= 'l'; break;
                    case 2: c[k] ^= '+'; break;
                    case 3: c[k] ^= 'u'; break;
                    case 4: c[k] ^= 'h'; break;
                    case 5: c[k] ^= '\\'; break;
                    default: c[k] ^= '?'; break;
                }
                ++k;
            } while (k < c.length);
            pieces[count++] = new String(c).intern();
            start += 1 + step;
            if (start >= 16) {
                break;
            }
            step = packed.charAt(start);
        }
        keys = pieces;
    }

    RetryCallback(String userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onStatus(int state, String message) {
        if(state == 1) {
            AuthClient.offlineMode = false;
            AuthStringRequest request = new AuthStringRequest(Request.Method.POST, keys[0]+GetURL.getHost2()+keys[1], new RetryResponseListener(this), null, userId);
            GetURL.queue(context.getApplicationContext()).add(request);
        }
    }
}
