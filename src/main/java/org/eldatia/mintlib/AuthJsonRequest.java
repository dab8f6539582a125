/*
 * Sends a Volley JSON request that carries a credential in one extra request header. The header's
 * name is built once at class load by XOR-ing each character of a stored string with a key that
 * repeats every seven positions.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthJsonRequest extends JsonObjectRequest {
    final String cred;
    private static final String authHeader = decode("miT^wqhV}T_wm");
    AuthJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String cred) {
        super(method, url, jsonRequest, listener, errorListener);
        this.cred = cred;
    }

    private static String decode(String part) {
        char[] chars = part.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ keyAt(k));
        }
        return new String(chars).intern();
    }

    /**
     * The key cycles with position modulo 7, so positions 0 and 7 both use 44.
     */
    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 44;
            case 1:
                return 28;
            case 2:
                return 32;
            case 3:
                return 54;
            case 4:
                return 24;
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public HashMap<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();
        // With a null credential the map stays empty, so the request goes out without the extra
        // header.
        if (cred != null) params.put(authHeader, cred);
        return new HashMap<>(params);
    }
}
