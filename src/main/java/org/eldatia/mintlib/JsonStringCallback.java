/*
 * Adapts a JSON result into a single-string result for the holder's listener. Errors pass through
 * unchanged. On success, one field, named by a masked key, is read and forwarded.
 */
package org.eldatia.mintlib;

import org.json.JSONObject;

class JsonStringCallback implements JsonCallback {
    private static final String key = unmask("K.p\u0013");

    final PathRequestCallback holder;

    JsonStringCallback(PathRequestCallback holder) {
        this.holder = holder;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 34;
            case 1: return 64;
            case 2: return 22;
            case 3: return 124;
            case 4: return 89;
            case 5: return 102;
            default: return 50;
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        holder.listener.onError(errorCode, message);
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // A missing field throws, which is reported as error code 0 with the exception
            // message; appending an empty string turns a null message into text.
            String value = json.getString(key);
            holder.listener.onSuccess(value);
        } catch (Exception e) {
            holder.listener.onError(0, e.getMessage() + "");
        }
    }
}
