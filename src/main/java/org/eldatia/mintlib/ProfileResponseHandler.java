package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

class ProfileResponseHandler implements JsonCallback {

    private static final String[] strings;

    // Decodes the string table at class load.
    static {
        String[] decoded = new String[12];
        String packed = "&\u0005\u0004`-Q|\u0004&\u0005\u0015k\u0004+\u000b\u001ck\u0006$\u001c\u0010z8Q\u0006$\u001c\u0010z8Q\u0005 \u0007\u0010g5\u0005 \u0007\u0010g5\u00055\u0002\u001e`<\u0004&\u0005\u0015k\u0004+\u000b\u001ck";
        int limit = 59;
        int offset = -1;
        char chunkLength = '\u0007';
        int count = 0;
        outer: while (true) {
            int start = offset + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int position = index;
                        while (true) {
                            char ch = chars[index];
                            int slot = position % 7;
                            int mask;
                            if (slot != 0) {
                                if (slot != 1) {
                                    if (slot != 2) {
                                        if (slot != 3) {
                                            if (slot != 4) {
                                                mask = 5;
                                                if (slot == 5) {
                                                    mask = 35;
                                                }
                                            } else {
                                                mask = 89;
                                            }
                                        } else {
                                            mask = 14;
                                        }
                                    } else {
                                        mask = 113;
                                    }
                                } else {
                                    mask = 106;
                                }
                            } else {
                                mask = 69;
                            }
                            chars[index] = (char) (ch ^ mask);
                            position++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = position;
                        decoding = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            offset = start + chunkLength;
                            if (offset < limit) {
                                chunkLength = packed.charAt(offset);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "&\u0005\u0004`-Q|\u00055\u0002\u001e`<";
                            limit = 13;
                            next = -1;
                            count = nextCount;
                            chunkLength = '\u0007';
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = packed.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    final CredentialedRequestFallback holder;

    ProfileResponseHandler(CredentialedRequestFallback holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int code, String msg) {
        holder.callback.onError(code, msg);
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            HashMap<String, String> user = new HashMap<>();
            user.put(strings[9], obj.getString(strings[2]));
            user.put(strings[6], obj.getString(strings[5]));
            user.put(strings[11], obj.getString(strings[7]));
            user.put(strings[0], obj.getString(strings[10]));
            user.put(strings[4], obj.getString(strings[3]));
            user.put(strings[1], obj.getString(strings[8]));
            holder.callback.onSuccessHashMap(user);
        } catch (Exception ex) {
            holder.callback.onError(0, ex.getMessage() + "");
        }
    }
}
