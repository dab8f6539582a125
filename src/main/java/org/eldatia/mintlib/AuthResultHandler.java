package org.eldatia.mintlib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthResultHandler implements JsonCallback {
    final ConfigResultCallback callback;

    AuthResultHandler(ConfigResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int status, String message) {
        callback.listener.onError(status, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            int isWorkerInt = response.getInt(lookupKeys[7]);
            HashMap<String, String> reply = new HashMap<>();
            reply.put(lookupKeys[9], "" + isWorkerInt);
            if (isWorkerInt == 2) {
                reply.put(lookupKeys[6], response.getString(lookupKeys[0]));
                reply.put(lookupKeys[2], response.getString(lookupKeys[8]));
            }
            if (isWorkerInt == 1) {
                reply.put(lookupKeys[0], response.getString(lookupKeys[0]));
                reply.put(lookupKeys[4], response.getString(lookupKeys[5]));
                reply.put(lookupKeys[1], response.getString(lookupKeys[3]));
            }
            callback.listener.onSuccessHashMap(reply);
        } catch (Exception e) {
            callback.listener.onError(0, "" + e.getMessage());
        }
    }

    private static final String[] lookupKeys;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[10];
        String source = "M;\u0007,D\u0005C1\u001f<[\u0007L;\u0002:I?\u001a\u0005C1\u001f<[\u0005R7\u001f*M\u0005R7\u001f*M\u0005M;\u0007,D\u0006V1\u0003\"M*";
        int sourceLength = 50;
        char chunkLength = '\u0005';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            String chunk = source.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int counter = pos;
                        while (true) {
                            char ch = chars[pos];
                            int key = counter % 7;
                            chars[pos] = (char) ((key != 0
                                    ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 127 : 88 : 40 : 73 : 113 : 94
                                    : 33) ^ ch);
                            counter++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = counter;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        int next;
                        if (phase != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end < sourceLength) {
                                chunkLength = source.charAt(end);
                                count = nextCount;
                                continue outer;
                            }
                            chunkLength = '\u0007';
                            source = "L;\u0002:I?\u001a\u0006V1\u0003\"M*";
                            sourceLength = 14;
                            count = nextCount;
                            next = -1;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= sourceLength) {
                                lookupKeys = decoded;
                                break outer;
                            }
                            chunkLength = source.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = source.substring(start, start + chunkLength);
                        phase = 0;
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }
    }
}
