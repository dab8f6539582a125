package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

final class AuthStringRequest extends StringRequest {
    private static final String headerName;
    final String authToken;

    // Decodes the masked header name.
    static {
        char[] chars = "#\u0001BtqY]\u0018\u0015BuqE".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    chars[index] = (char) (ch ^ (mod != 0
                            ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 52 : 43 : 30 : 28 : 54 : 116 : 98));
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = pos;
            } while (length > index);
        }
        headerName = new String(chars).intern();
    }

    AuthStringRequest(int m, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String auth) {
        super(m, url, listener, errorListener);
        this.authToken = auth;
    }

    @Override // com.android.volley.Request
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        if (this.authToken != null) {
            params.put(headerName, this.authToken);
        }
        return params;
    }
}
