package org.eldatia.mintlib;

import org.json.JSONObject;

/**
 * Reads the status field of a response to decide whether to report an error or a success.
 */
class GiftResponseHandler implements JsonCallback {
    private static final String[] strings;
    final GiftRequestCallback owner;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        char chunkLength = '\u0006';
        int offset = -1;
        int index = 0;
        outer: while (true) {
            int start = offset + 1;
            char[] chars = ";\u0007V3'q\u0004+\u001cS\"\u0007%\u0016D43eO".substring(start, start + chunkLength).toCharArray();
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
                        int key;
                        if (keySlot != 0) {
                            if (keySlot != 1) {
                                key = 2;
                                if (keySlot != 2) {
                                    if (keySlot != 3) {
                                        if (keySlot != 4) {
                                            if (keySlot != 5) {
                                                key = 42;
                                            }
                                        } else {
                                            key = 82;
                                        }
                                    } else {
                                        key = 71;
                                    }
                                } else {
                                    key = 55;
                                }
                            } else {
                                key = 115;
                            }
                        } else {
                            key = 72;
                        }
                        chars[pos] = (char) (ch ^ key);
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
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    offset = start + chunkLength;
                    if (offset < 19) {
                        chunkLength = ";\u0007V3'q\u0004+\u001cS\"\u0007%\u0016D43eO".charAt(offset);
                        index = nextIndex;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                xorPending = 1;
            }
        }
    }

    GiftResponseHandler(GiftRequestCallback giftRequestCallback) {
        this.owner = giftRequestCallback;
    }

    @Override
    public void onError(int i, String str) {
        this.owner.callback.onError(i, str);
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            int i = jSONObject.getInt(strings[0]);
            String string = jSONObject.getString(strings[2]);
            if (i == 2) {
                this.owner.callback.onError(jSONObject.getInt(strings[1]), string);
            }
            if (i == 1) {
                this.owner.callback.onSuccess(string);
            }
        } catch (Exception e) {
            this.owner.callback.onError(0, "" + e.getMessage());
        }
    }
}
