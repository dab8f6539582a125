package org.eldatia.mintlib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserInfoResultHandler implements JsonCallback {
    final DeviceCallback owner;
    UserInfoResultHandler(DeviceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            HashMap<String, String> reply = new HashMap<>();
            reply.put(lookupKeys[3], response.getString(lookupKeys[2]));
            reply.put(lookupKeys[1], response.getString(lookupKeys[0]));
            owner.callback.onSuccessHashMap(reply);
        }
        catch (Exception e) {
            owner.callback.onError(0, "" + e.getMessage());
        }
    }

    @Override
    public void onError(int status, String message) {
        owner.callback.onError(status, message);
    }
    private static final String[] lookupKeys;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[4];
        String source = "7}\u007fK\u0011Z[\u00077}\u007fK\u0011Z[";
        int sourceLength = 15;
        char chunkLength = '\u0007';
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
                                    ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 62 : 57 : 127 : 42 : 19 : 28
                                    : 85) ^ ch);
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
                            source = "6iaX\u001aW],\u00086iaX\u001aW],";
                            sourceLength = 17;
                            chunkLength = '\b';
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
