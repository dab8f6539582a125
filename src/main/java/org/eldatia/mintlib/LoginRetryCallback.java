package org.eldatia.mintlib;

import android.content.Context;

final class LoginRetryCallback implements StatusCallback {
    private static final String[] urls = new String[2];

    static {
        // The packed source is a run of masked segments; every segment after the first is prefixed by its length
        unpack("dKX2W\u0007fT]/\u000c\u0004c", 13, 5, 0);
    }

    final Context context;
    final ApiCallback callback;

    LoginRetryCallback(Context context, ApiCallback callback) {
        this.context  = context;
        this.callback = callback;
    }

    private static int unpack(String packed, int total, int length, int count) {
        int start = 0;
        while (true) {
            urls[count++] = unmask(packed.substring(start, start + length));
            int end = start + length;
            if (end >= total) {
                return count;
            }
            length = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String segment) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 5;
            case 1: return 59;
            case 2: return 40;
            case 3: return 65;
            case 4: return 120;
            case 5: return 118;
            default: return 26;
        }
    }

    @Override
    public void onStatus(int code, String message) {
        if (code == 1) {
            String url = GetURL.baseUrl + urls[0] + GetNet.getValue(urls[1]);
            AuthClient.sendRequest(context, url, GetAuth.cred(context), new ItemListParser(this));
        } else {
            callback.onError(code, message);
        }
    }
}
