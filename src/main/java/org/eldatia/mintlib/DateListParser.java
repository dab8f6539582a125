package org.eldatia.mintlib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a list response into maps, formatting each entry's timestamp shifted by a stored offset.
 */
class DateListParser implements JsonCallback {
    private static final String[] strings;
    final CredentialFetcher callback;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[10];
        String encoded = "\u000e%f\u0007\u0005\u001e-f\u000e=\u0005\u001e-f\u000e=\u0005\u0009+{\u000c+\u0005\u0009+{\u000c+\u000b\u000e 2/\u0015aB\u0013=k\u001b\u0002\u001e7\u0004\u0006-a\u0016";
        int limit = 48;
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
                            int key;
                            if (keySlot != 0) {
                                if (keySlot != 1) {
                                    if (keySlot != 2) {
                                        key = 98;
                                        if (keySlot != 3) {
                                            if (keySlot != 4) {
                                                if (keySlot == 5) {
                                                    key = 44;
                                                }
                                            } else {
                                                key = 88;
                                            }
                                        }
                                    } else {
                                        key = 18;
                                    }
                                } else {
                                    key = 68;
                                }
                            } else {
                                key = 106;
                            }
                            chars[pos] = (char) (ch ^ key);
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
                            encoded = "\u0005\"t\u0011=X\r$+fB+E\u0005\u0004!vB1B";
                            limit = 20;
                            chunkLength = '\u0006';
                            index = nextIndex;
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

    DateListParser(CredentialFetcher credentialFetcher) {
        this.callback = credentialFetcher;
    }

    @Override
    public void onError(int i, String str) {
        this.callback.callback.onError(i, str);
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        int retryCount = GetAuth.retryCount;
        try {
            String a = GetNet.getValue(strings[8]);
            if (a == null) {
                this.callback.callback.onError(0, strings[9]);
                return;
            }
            long parseLong = Long.parseLong(a);
            JSONArray jSONArray = jSONObject.getJSONArray(strings[7]);
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(strings[1], jSONObject2.getString(strings[2]));
                hashMap.put(strings[3], jSONObject2.getString(strings[4]));
                String format = new SimpleDateFormat(strings[5], Locale.getDefault()).format(new Date((Long.parseLong(jSONObject2.getString(strings[6])) * 1000) - parseLong));
                hashMap.put(strings[0], format.toUpperCase());
                arrayList.add(hashMap);
                i++;
                if (retryCount != 0) {
                    break;
                }
            }
            this.callback.callback.onSuccessListHashMap(arrayList);
        } catch (Exception e) {
            this.callback.callback.onError(0, "" + e.getMessage());
        }
    }
}
