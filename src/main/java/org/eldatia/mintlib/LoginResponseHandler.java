package org.eldatia.mintlib;

import android.content.Context;

import org.json.JSONObject;

class LoginResponseHandler implements JsonCallback {

    private final static String[] strings;

    // Decodes the string table at class load.
    static {
        String[] decoded = new String[4];
        String packed = "aHT\u0004d@C~\u0011WSUiYVm}@\\~\u001cKxbDT";
        int limit = 26;
        int offset = -1;
        char chunkLength = '\u0003';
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
                            chars[index] = (char) (ch ^ (slot != 0
                                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 25 : 56 : 60 : 13 : 48 : 33 : 20));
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
                            packed = "aHT";
                            limit = 3;
                            next = -1;
                            count = nextCount;
                            chunkLength = '\u0003';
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

    final ParamsRequest holder;

    LoginResponseHandler(ParamsRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int status, String reason) {
        holder.callback.onError(status, reason);
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            Context context = holder.context;
            AuthClient.storeValue(context, strings[3], obj.getString(strings[0]));
            AuthClient.storeValue(holder.context, strings[1], obj.getString("pass"));
            holder.callback.onSuccess(strings[2]);
        } catch (Exception ex) {
            holder.callback.onError(0, ex.getMessage() + "");
        }
    }
}
