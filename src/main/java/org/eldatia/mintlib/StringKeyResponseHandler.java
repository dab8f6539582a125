/*
 * Pulls one string field out of a JSON success reply and passes it to the wrapped callback's
 * onSuccess. Request errors are forwarded with their original code, and failures in reading the
 * field are reported as code 0.
 */
package org.eldatia.mintlib;

import org.json.JSONObject;

class StringKeyResponseHandler implements JsonCallback {

    final StringKeyRequestCallback callback;

    StringKeyResponseHandler(StringKeyRequestCallback stringKeyRequestCallback) {
        this.callback = stringKeyRequestCallback;
    }

    @Override
    public void onError(int code, String message) {
        this.callback.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // The field name is resultKey. A missing field makes getString throw, which ends in
            // onError with code 0.
            String string = jsonObject.getString(resultKey);
            this.callback.callback.onSuccess(string);

        } catch (Exception ex) {
            this.callback.callback.onError(0, "" + ex.getMessage());
        }
    }

    private static final String resultKey;

    static {
        // The key is built when the class loads by XORing each char with a value chosen by its
        // position mod 7, then interned.
        char[] c = "\u0014gT48".toCharArray();
        for (int i = 0; i < c.length; ++i) {
            switch (i % 7) {
                case 0:
                    c[i] ^= 98;
                    break;
                case 1:
                    c[i] ^= 6;
                    break;
                case 2:
                    c[i] ^= 56;
                    break;
                case 3:
                    c[i] ^= 65;
                    break;
                case 4:
                    c[i] ^= 93;
                    break;
                case 5:
                    c[i] ^= 113;
                    break;
                default:
                    c[i] ^= 10;
                    break;
            }
        }
        resultKey = new String(c).intern();
    }
}
