package org.eldatia.mintlib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class RecordListParser implements JsonCallback {
    final AuthenticatedFetchHandler callback;

    RecordListParser(AuthenticatedFetchHandler handler) {
        super();
        this.callback = handler;
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onError(int code, String message) {
        this.callback.callback.onError(code, message);
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onSuccess(JSONObject response) {
        int retryCount = GetAuth.retryCount;
        try {
            JSONArray records = response.getJSONArray(RecordListParser.strings[7]);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            long timeOffset = Long.parseLong(GetNet.getValue(RecordListParser.strings[3]));
            SimpleDateFormat dateFormat = new SimpleDateFormat(RecordListParser.strings[4], Locale.getDefault());
            int i;
            for(i = 0; i < records.length(); ++i) {
                JSONObject record = records.getJSONObject(i);
                HashMap<String, String> entry = new HashMap<>();
                entry.put(RecordListParser.strings[1], record.getString(RecordListParser.strings[0]));
                entry.put(RecordListParser.strings[8], record.getString(RecordListParser.strings[5]));
                String formatted = dateFormat.format(Long.valueOf(record.getLong(RecordListParser.strings[6]) * 1000L - timeOffset));
                entry.put(RecordListParser.strings[2], formatted);
                list.add(entry);
                if(retryCount != 0) {
                    break;
                }
            }

            this.callback.callback.onSuccessListHashMap(list);
            return;
        }
        catch(Exception e) {
            this.callback.callback.onError(0, "" + e.getMessage());
        }
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[9];
        String packed = "\nw:%\u0014\u0005\nw:%\u0014\u0004\u001a\u007f:,\u0006\u0011x(:\u00142\u0014\u001azn\u0004<\u000b8\u0007g70]fp\u0016$#$Q'\u0006\rj/=\u00045\u0004\nw#,\u0007\u000e\u007f7&\u00042k";
        int limit = 64;
        char chunkLength = '\u0005';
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
                            chars[pos] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 24 : 70 : 113 : 73 : 78 : 30
                                    : 126) ^ ch);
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
                            chunkLength = '\u0006';
                            packed = "\rj/=\u00045";
                            limit = 6;
                            count = nextCount;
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
