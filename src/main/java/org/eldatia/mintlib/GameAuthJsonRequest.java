package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

class GameAuthJsonRequest extends JsonObjectRequest
{
    final SignedRequestRunnable owner;
    private static final String headerName;
    // Decodes the obfuscated string
    static
    {
        final char[] chars = "\u0007Be\u001e\u0006a_<Ve\u001f\u0006}".toCharArray();
        final int length = chars.length;
        int index = 0;
        do
        {
            final char key;
            switch (index % 7)
            {
                case 0:
                    key = 'F';
                    break;
                case 1:
                    key = '7';
                    break;
                case 2:
                    key = '\u0011';
                    break;
                case 3:
                    key = 'v';
                    break;
                case 4:
                    key = 'i';
                    break;
                case 5:
                    key = '\u0013';
                    break;
                default:
                    key = '6';
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (length > index);
        headerName = new String(chars).intern();
    }
    GameAuthJsonRequest(final SignedRequestRunnable owner, final int method, final String url, final JSONObject body, final Response.Listener listener, final Response.ErrorListener errorListener)
    {
        super(method, url, body, listener, errorListener);
        this.owner = owner;
    }
    @Override
    public HashMap<String, String> getHeaders()
    {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put(GameAuthJsonRequest.headerName, GetAuth.cred(owner.game));
        return headers;
    }
}
