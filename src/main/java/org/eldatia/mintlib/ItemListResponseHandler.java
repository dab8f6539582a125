package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ItemListResponseHandler implements JsonCallback {

    private static final String[] strings;

    // Decodes the string table at class load.
    static {
        String[] decoded = new String[23];
        String packed = "\u0007,1Z\u0004\u001d4,Z\u0002_\u0015\u0007\u00114-^\u001by\u0013\u0005\u001a!$R\u0006\u0001S\u0006\u0000! K\u0000i\u0006\u00128.J\u001bn\u0004\u001d4,Z\u0004\u001702\\\u0006\u00128.J\u001bn\u0004\u001d4,Z\u0004\u0007,1Z\u0004\u001702\\\u0002H\u0015\u0008\u0010 3M\u0010t\u0015\n\u0005\u001a8 X\u0010\u0005\u001a8 X\u0010\u0007\u001b<2K\u001ah\u000f\u0002_\u0015\u0005\u0014<'K\u0006\u0002\u001a1";
        int limit = 118;
        char chunkLength = '\u0004';
        int offset = -1;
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
                            chars[index] = (char) ((slot != 0
                                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 118 : 26 : 117 : 63 : 65 : 85
                                    : 115) ^ ch);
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
                            packed = "\u0010:(Q\u0006";
                            limit = 5;
                            count = nextCount;
                            chunkLength = '\u0005';
                            next = -1;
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

    final UrlRequestListener holder;

    ItemListResponseHandler(UrlRequestListener holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int code, String message) {
        holder.listener.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject_) {
        boolean keepGoing = GetAuth.retryCount == 0;
        try {
            ApiCallback callback = holder.listener;
            callback.onSuccess(jsonObject_.getString(strings[3]));
            JSONArray items = jsonObject_.getJSONArray(strings[20]);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            for(int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                HashMap<String, String> temp = new HashMap<>();
                temp.put(strings[11], item.getString(strings[1]));
                temp.put(strings[16], item.getString(strings[17]));
                temp.put(strings[9], item.getString(strings[13]));
                temp.put(strings[12], item.getString(strings[0]));

                JSONArray stock = item.getJSONArray(strings[4]);
                for(int j = 0; j < stock.length(); j++) {
                    JSONObject dispItem = stock.getJSONObject(j);
                    String disp = dispItem.getString(strings[21]) + strings[2]
                            + dispItem.getString(strings[15]) + strings[19]
                            + dispItem.getString(strings[10]) + strings[19]
                            + dispItem.getString(strings[22]);
                    temp.put(String.valueOf(j), disp);
                    if(!keepGoing) break;
                }

                list.add(temp);
                if(!keepGoing) break;
            }

            JSONArray tags = jsonObject_.getJSONArray(strings[18]);
            HashMap<String,String> set = new HashMap<>();
            String prefix;

            for(int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                prefix = String.valueOf(i);
                set.put(prefix, tag.getString(strings[8]) + strings[5] + tag.getString(strings[7]) + strings[14] + tag.getString(strings[6]));
                if(!keepGoing) break;
            }
            list.add(set);
            holder.listener.onSuccessListHashMap(list);
        } catch (Exception ex) {
            holder.listener.onError(0, ex.getMessage() + "");
        }
    }
}
