/*
 * Reduces a JSON response to one string for the listener held by an IndexedRetryHandler. onSuccess
 * reads a single fixed key and passes its string value on. Request errors, and any failure to read
 * that key, both go to the listener's onError instead.
 */
package org.eldatia.mintlib;

import org.json.JSONObject;

class OwnerResultCallback implements JsonCallback {
    private static final String messageKey;
    final IndexedRetryHandler owner;

    // Decodes the masked key constant.
    static {
        char[] chars = "\u0016=\u0019S\u0014T*".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    // The XOR mask is picked from seven values by the char's index mod 7. One char
                    // is changed per outer-loop step, since length is non-zero.
                    chars[index] = (char) (ch ^ (mod != 0
                            ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 79 : 51 : 117 : 32 : 106 : 88 : 123));
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = pos;
            } while (length > index);
        }
        messageKey = new String(chars).intern();
    }

    OwnerResultCallback(IndexedRetryHandler owner2) {
        this.owner = owner2;
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onError(int status, String message) {
        this.owner.listener.onError(status, message);
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onSuccess(JSONObject jsonObject) {
        try {
            this.owner.listener.onSuccess(jsonObject.getString(messageKey));
        } catch (Exception ex) {
            // Concatenating with "" sends the text "null" rather than a null reference when the
            // exception has no message.
            this.owner.listener.onError(0, "" + ex.getMessage());
        }
    }
}
