package org.eldatia.mintlib;

import android.content.Context;

import java.util.HashMap;

final class ErrorRetryListener implements StatusCallback {

    private static final String[] strings;
    final ApiCallback callback;
    final Context context;
    final String value;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String data = "gAy\u0007vLz\ns.?";
        String[] decoded = new String[2];
        int count = 0;
        int start = 0;
        int length = 3;
        while (true) {
            char[] chars = data.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                chars[index] ^= mask(index);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end >= 11) {
                break;
            }
            length = data.charAt(end);
            start = end + 1;
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 21;
            case 1: return 36;
            case 2: return 31;
            case 3: return 105;
            case 4: return 24;
            case 5: return 71;
            default: return 81;
        }
    }

    ErrorRetryListener(String value, Context context, ApiCallback callback) {
        this.value = value;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onStatus(int status, final String error) {
        if (status == 1) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put(strings[0], value);

            AuthClient.sendJsonRequest(context, GetURL.baseUrl + strings[1], params, GetAuth.cred(context), false, new DateCallback(this));
            return;
        }
        callback.onError(status, error);

    }
}
