package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a list response into maps. Each entry gets a time value in milliseconds
 * relative to a stored offset.
 */
class TimedListParser implements JsonCallback {
    private static final String[] strings;
    final TasksRequestCallback owner;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[17];
        String encoded = "C\u0018c'\u0004[\u0018}6\u0006X\u0017h1c\u0006\u0002^\u0015\u0002^\u0015\u0004C\u0008~'\u0005C\u0018z.c\u0004C\u0008~'\u0003B\u0003b\u0002C\u0002\u0004S\u0014}!\u0006E\u0014y#t\u0016\u0007Z\u0014}1g\u0015M\u0005C\u0018z.c\u0004S\u0014}!";
        int limit = 76;
        char chunkLength = '\u0004';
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
                                    ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 40 : 114 : 6 : 66 : 14 : 113
                                    : 55));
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
                            encoded = "E\u0014y#t\u0016\u0003B\u0003b";
                            limit = 10;
                            index = nextIndex;
                            chunkLength = '\u0006';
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

    TimedListParser(TasksRequestCallback tasksRequestCallback) {
        this.owner = tasksRequestCallback;
    }

    @Override
    public void onError(int i, String str) {
        this.owner.listener.onError(i, str);
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        int retryCount = GetAuth.retryCount;
        try {
            long parseLong = Long.parseLong(GetNet.getValue(strings[2]));
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            JSONArray jSONArray = jSONObject.getJSONArray(strings[1]);
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(strings[3], jSONObject2.getString(strings[4]));
                hashMap.put(strings[11], jSONObject2.getString(strings[15]));
                hashMap.put(strings[13], jSONObject2.getString(strings[6]));
                hashMap.put(strings[10], jSONObject2.getString(strings[14]));
                hashMap.put(strings[16], jSONObject2.getString(strings[8]));
                hashMap.put(strings[7], jSONObject2.getString(strings[5]));
                hashMap.put(strings[0], String.valueOf((Long.parseLong(jSONObject2.getString(strings[9])) * 1000) - parseLong));
                arrayList.add(hashMap);
                i++;
                if (retryCount != 0) {
                    break;
                }
            }
            this.owner.listener.onSuccessListHashMap(arrayList);
            this.owner.listener.onSuccess(jSONObject.getString(strings[12]));
        } catch (Exception e) {
            this.owner.listener.onError(0, e.getMessage());
        }
    }
}
