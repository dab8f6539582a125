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
        String packed = "";
        int limit = 132;
        char chunkLength = '\n';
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
                            packed = "";
                            limit = 9;
                            count = nextCount;
                            chunkLength = '\u0002';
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
