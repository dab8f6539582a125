package org.eldatia.mintlib;

import org.json.JSONObject;

class StatusResponseHandler implements JsonCallback {
    final SlotRequestCallback callback;

    StatusResponseHandler(SlotRequestCallback request) {
        super();
        this.callback = request;
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onError(int code, String message) {
        this.callback.callback.onError(code, message);
    }

    @Override  // org.eldatia.mintlib.JsonCallback
    public void onSuccess(JSONObject response) {
        int retryCount = GetAuth.retryCount;
        try {
            int status = response.getInt(StatusResponseHandler.strings[0]);
            String message = response.getString(StatusResponseHandler.strings[1]);
            if(status == 2) {
                this.callback.callback.onError(0, message);
                if(retryCount == 0) {
                    return;
                }
            }

            if(status == 1) {
                this.callback.callback.onSuccess(message);
            }
            return;
        }
        catch(Exception e) {
            this.callback.callback.onError(0, "" + e.getMessage());
        }
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[2];
        char chunkLength = '\u0006';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            char[] chars = "whf(gt\u0007iyt/s`D".substring(start, start + chunkLength).toCharArray();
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
                        int key = 4;
                        if (keyIndex != 0) {
                            if (keyIndex != 1) {
                                if (keyIndex != 2) {
                                    if (keyIndex == 3) {
                                        key = 92;
                                    } else if (keyIndex == 4) {
                                        key = 18;
                                    } else if (keyIndex != 5) {
                                        key = 33;
                                    } else {
                                        key = 7;
                                    }
                                } else {
                                    key = 7;
                                }
                            } else {
                                key = 28;
                            }
                        }
                        chars[pos] = (char) (ch ^ key);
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
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 14) {
                        chunkLength = "whf(gt\u0007iyt/s`D".charAt(end);
                        count = nextCount;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                pending = 1;
            }
        }
    }
}
