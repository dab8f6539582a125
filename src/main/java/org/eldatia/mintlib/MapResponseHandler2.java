package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a JSON response into a map and passes it to the supplied {@link ApiCallback}.
 */
final class MapResponseHandler2 implements JsonCallback {
    private static final String[] strings;
    final ApiCallback callback;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[6];
        String encoded = "mv\u0017!lf\u0004~p\n6\u0004sx\u0013*\u0004~p\n6";
        char chunkLength = '\u0006';
        int limit = 21;
        int offset = -1;
        int index = 0;
        outer: while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int xorPending;
                if (length <= 1) {
                    xorPending = 1;
                } else {
                    xorPending = 0;
                }
                while (true) {
                    if (xorPending != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keySlot = keyIndex % 7;
                            chars[pos] = (char) (ch ^ (keySlot != 0
                                    ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 78 : 21 : 24 : 79 : 126 : 25
                                    : 29));
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyIndex;
                        xorPending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = encoded.charAt(offset);
                                index = nextIndex;
                                continue outer;
                            }
                            encoded = "|z\n&np\u0004sx\u0013*";
                            chunkLength = '\u0006';
                            limit = 11;
                            index = nextIndex;
                            next = -1;
                        } else {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = encoded.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = encoded.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }

    MapResponseHandler2(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public void onError(int i, String str) {
        this.callback.onError(i, str);
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            try {
                hashMap.put(strings[2], jSONObject.getString(strings[5]));
                hashMap.put(strings[1], jSONObject.getString(strings[3]));
                hashMap.put(strings[4], jSONObject.getInt(strings[0]) < 0 ? "no" : "yes");
                this.callback.onSuccessHashMap(hashMap);
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e2) {
            this.callback.onError(0, "" + e2.getMessage());
        }
    }
}
