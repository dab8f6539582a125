package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ScoreListParser implements JsonCallback {
    final UploadResponseHandler callback;

    ScoreListParser(UploadResponseHandler handler) {
        super();
        this.callback = handler;
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onError(int code, String message) {
        this.callback.errorCallback.onError(code, message);
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onSuccess(JSONObject response) {
        int retryCount = GetAuth.retryCount;
        try {
            long timeOffset = Long.parseLong(GetNet.getValue(ScoreListParser.strings[1]));
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            JSONArray records = response.getJSONArray(ScoreListParser.strings[2]);
            int i;
            for(i = 0; i < records.length(); ++i) {
                JSONObject record = records.getJSONObject(i);
                HashMap<String, String> entry = new HashMap<>();
                entry.put(ScoreListParser.strings[5], record.getString(ScoreListParser.strings[9]));
                entry.put(ScoreListParser.strings[6], record.getString(ScoreListParser.strings[4]));
                entry.put(ScoreListParser.strings[8], record.getString(ScoreListParser.strings[14]));
                entry.put(ScoreListParser.strings[3], record.getString(ScoreListParser.strings[11]));
                entry.put(ScoreListParser.strings[0], record.getString(ScoreListParser.strings[7]));
                entry.put(ScoreListParser.strings[12], record.getString(ScoreListParser.strings[10]));
                entry.put(ScoreListParser.strings[15], String.valueOf(Long.parseLong(record.getString(ScoreListParser.strings[13])) * 1000L - timeOffset));
                list.add(entry);
                if(retryCount != 0) {
                    break;
                }
            }

            this.callback.errorCallback.onSuccessListHashMap(list);
            return;
        }
        catch(Exception e) {
            this.callback.errorCallback.onError(0, e.getMessage());
        }
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[16];
        String packed = "\u00012\u000b\u0006\u001b&\u0001W@x\u0004\u0018)\u0014P\u0004\u0000%\u001fP\u0004\u00013\u0002V\u0002\u001d$\u0004\u00013\u0002V\u0003\u00012\u000b\u0004\u00009\u0017A\u0002\u001d$\u0004\u001a!\nA\u0004\u0000%\u001fP\u0004\u001a!\nA\u0002\u00003";
        int limit = 63;
        char chunkLength = '\u0003';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int k = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = k % 7;
                            chars[pos] = (char) (ch ^ (keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 122 : 12 : 37 : 36 : 103 : 64
                                    : 116));
                            k++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = k;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        int next;
                        if (phase != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end < limit) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "\u00009\u0017A\u0004\u0000)\nA";
                            limit = 9;
                            count = nextCount;
                            chunkLength = '\u0004';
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
                        phase = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }
}
