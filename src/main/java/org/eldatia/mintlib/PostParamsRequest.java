package org.eldatia.mintlib;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class PostParamsRequest extends MultipartRequest {
    final UploadResponseHandler config;
    final Map headers2;

    PostParamsRequest(UploadResponseHandler config, int method, String messageArguments,
                      String body, Response.Listener<NetworkResponse> listener,
                      Response.ErrorListener error, Map headers) {
        super(method, messageArguments, body, listener, error);
        this.config = config;
        this.headers2 = headers;
    }

    @Override
    protected Map<String, Payload> getFileParams() {
        return headers2;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(lookupKeys[1], config.imageId);
        params.put(lookupKeys[0], config.userId);
        return params;
    }

    private static final String[] lookupKeys;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        int end = -1;
        int count = 0;
        char chunkLength = '\u0004';
        outer: while (true) {
            int start = end + 1;
            char[] chars = "jBAF\u0004|YE@".substring(start, start + chunkLength).toCharArray();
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
                        chars[pos] = (char) (ch ^ (key != 0
                                ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 71 : 37 : 14 : 52 : 36 : 49 : 31));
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
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 9) {
                        chunkLength = "jBAF\u0004|YE@".charAt(end);
                        count = nextCount;
                        break;
                    }
                    lookupKeys = decoded;
                    break outer;
                }
                decodeNow = 1;
            }
        }
    }
}
