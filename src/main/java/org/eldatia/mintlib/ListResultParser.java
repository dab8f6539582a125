package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResultParser implements JsonCallback {
    private static final String[] keys;
    final RetryingCallback listener;

    // Decodes the masked key table.
    static {
        String[] decoded = new String[22];
        String packed = "\u0017\u001aj}/\u0005\u000f\u001cuy0\u0005\u0017\u001cjp&\u0004\u000f\u001cmh\u0004\r\u0010fh\u0005\u0017\u001aj}/\u0005\u0017\u001cjp&\u0002\n\u0011\u0002\u0017\u0006\u0004\u0016\u0006{n\u0006\u000c\u0013xo&K\u0002\n\u0011\u0004\u0017\u001csy\u0004\u0016\u0006{n\u0004\u0013\u0014yy\u0004\r\u0010fh\u0005\u000f\u001cuy0\u0005\u0017\u001dkq!\u0003\u0016\u0007r\u0003\u0016\u0007r";
        int packedLength = 100;
        char chunkLength = '\u0005';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int pos = index;
                        while (true) {
                            char ch = chars[index];
                            int mod = pos % 7;
                            chars[index] = (char) ((mod != 0
                                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 84 : 63 : 67 : 28 : 30 : 117
                                    : 99) ^ ch);
                            pos++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = pos;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end < packedLength) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "\u0017\u001dkq!\u0004\u0013\u0014yy";
                            packedLength = 10;
                            chunkLength = '\u0005';
                            count = nextCount;
                            next = -1;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                keys = decoded;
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
                    decodeNow = 1;
                }
            }
        }
    }

    ListResultParser(RetryingCallback listener2) {
        this.listener = listener2;
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onError(int status, String message) {
        this.listener.listener.onError(status, message);
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onSuccess(JSONObject respObj) {
        boolean retrying = GetAuth.retryCount != 0;
        try {
            long deltaTime = Long.parseLong(GetNet.getValue(keys[10]));
            ArrayList<HashMap<String, String>> output = new ArrayList<>();
            JSONArray imageArray = respObj.getJSONArray(keys[3]);
            int loop = 0;
            while (true) {
                if (loop >= imageArray.length()) {
                    break;
                }
                JSONObject metaObj = imageArray.getJSONObject(loop);
                HashMap<String, String> key = new HashMap<>();
                key.put(keys[7], metaObj.getString(keys[11]));
                key.put(keys[2], metaObj.getString(keys[6]));
                key.put(keys[19], metaObj.getString(keys[18]));
                key.put(keys[20], metaObj.getString(keys[17]));
                key.put(keys[9], metaObj.getString(keys[13]));
                key.put(keys[16], metaObj.getString(keys[1]));
                key.put(keys[12], String.valueOf((Long.parseLong(metaObj.getString(keys[8])) * 1000) - deltaTime));
                output.add(key);
                loop++;
                if (retrying) {
                    break;
                }
            }
            this.listener.listener.onSuccessListHashMap(output);
            HashMap<String, String> output2 = new HashMap<>();
            output2.put(keys[5], respObj.getString(keys[0]));
            output2.put(keys[21], respObj.getString(keys[14]));
            output2.put(keys[15], respObj.getString(keys[4]));
            this.listener.listener.onSuccessHashMap(output2);
        } catch (Exception e) {
            this.listener.listener.onError(0, e.getMessage());
        }
    }
}
