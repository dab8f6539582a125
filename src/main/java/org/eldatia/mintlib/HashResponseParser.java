package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link JsonCallback} that maps a JSON array of string values to a {@link HashMap}<String, String> with indices as keys.
 */
class HashResponseParser implements JsonCallback {
    private static final String[] KEYS;

    static {
        // Decodes the packed key table.
        String[] keys = new String[3];
        String packed = "'\u001fl \u00068\u0002~ >Y\u0007&\u0013l'*Mk";
        char length = '\u0004';
        int position = -1;
        int count = 0;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            keys[count++] = new String(chars).intern();
            position = start + length;
            if (position >= 19) {
                break;
            }
            length = packed.charAt(position);
        }
        KEYS = keys;
    }

    final ContextRequest request;

    HashResponseParser(ContextRequest request) {
        this.request = request;
    }

    @Override
    public void onError(int code, String msg) {
        this.request.callback.onError(code, msg);
    }

    /**
     * Handles result codes: 1 delivers the index-keyed values, 2 reports the server message, 10 reports low credit.
     *
     * @param response root {@link JSONObject} of the response
     */
    @Override
    public void onSuccess(JSONObject response) {
        int retryCount = GetAuth.retryCount;
        try {
            int status = response.getInt(KEYS[1]);
            if (status == 1) {
                HashMap<String, String> values = new HashMap<>();
                JSONArray items = response.getJSONArray(KEYS[0]);
                int index = 0;
                do {
                    if (index >= items.length()) {
                        break;
                    }
                    values.put(String.valueOf(index), items.getString(index));
                    index++;
                } while (retryCount == 0);
                this.request.callback.onSuccessHashMap(values);
                return;
            }

            if (status == 2) {
                this.request.callback.onError(status, response.getString(KEYS[2]));
                return;
            }

            if (status == 10) {
                this.request.callback.onLowCredit();
            }
        } catch (Exception ex) {
            this.request.callback.onError(0, "" + ex.getMessage());
        }
    }
}
