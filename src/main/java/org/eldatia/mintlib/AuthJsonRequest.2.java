package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

class AuthJsonRequest extends JsonObjectRequest {
    private static final String headerName;
    final PPV session;

    // Decodes the XOR-encoded header name.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyIndex = pos;
                while (true) {
                    char ch = chars[pos];
                    int keyPos = keyIndex % 7;
                    chars[pos] = (char) (ch ^ (keyPos != 0
                            ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? keyPos != 4 ? keyPos != 5 ? 53 : 22 : 34 : 17 : 51 : 80 : 71));
                    keyIndex++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = keyIndex;
            } while (length > pos);
        }
        headerName = new String(chars).intern();
    }

    AuthJsonRequest(PPV session, int method, String url, JSONObject jsonRequest,
                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.session = session;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> hData = new HashMap<>();
        hData.put(headerName, GetAuth.cred(session));
        return hData;
    }
}
