package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

final class OfferwallCredentialListener implements Response.Listener<String> {
    final ApiCallback callback;

    OfferwallCredentialListener(ApiCallback callback) {
        this.callback = callback;
    }

    private static final String[] lookupKeys;

    static {
        String[] keys = new String[2];
        unpack("]c91BX\u0007Cr+6VL\u0002", 14, 6, keys, 0);
        lookupKeys = keys;
    }

    // Splits a packed string into parts (every part after the first is prefixed by its length) and decodes each one.
    private static int unpack(String packed, int end, int length, String[] out, int index) {
        int start = 0;
        while (true) {
            out[index++] = decode(packed.substring(start, start + length));
            int next = start + length;
            if (next >= end) {
                return index;
            }
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    private static String decode(String part) {
        char[] chars = part.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ keyAt(k));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 46;
            case 1:
                return 23;
            case 2:
                return 88;
            case 3:
                return 69;
            case 4:
                return 55;
            case 5:
                return 43;
            default:
                return 103;
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            int errorCode = jo.getInt(lookupKeys[0]);
            String resultString = jo.getString(lookupKeys[1]);

            try {
                if (errorCode == 1) {
                    callback.onSuccess(resultString);
                } else {
                    callback.onError(errorCode, resultString);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception te) {
            callback.onError(0,""+ te.getMessage());

        }
    }


    
}
