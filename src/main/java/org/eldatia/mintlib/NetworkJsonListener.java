package org.eldatia.mintlib;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link Response.Listener} that reads a JSON result from the raw response and reports success or error.
 */
class NetworkJsonListener implements Response.Listener<NetworkResponse> {
    private static final String[] KEYS;

    static {
        // Decodes the packed key table.
        String[] keys = new String[3];
        String packed = "!OG\u00079XXY[\u0000\r\u0006'IJ^O\u0014";
        char length = '\u0003';
        int position = -1;
        int count = 0;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            keys[count++] = new String(chars).intern();
            position = start + length;
            if (position >= 18) {
                break;
            }
            length = packed.charAt(position);
        }
        KEYS = keys;
    }

    final UploadResponseHandler config;

    NetworkJsonListener(UploadResponseHandler config) {
        this.config = config;
    }

    /**
     * Status 1 reports the returned string as success; any other status reports the server message as error.
     * JSON parsing errors are reported with code 0.
     *
     * @param response Network response containing the JSON payload in {@code data}.
     */
    @Override
    public void onResponse(NetworkResponse response) {
        int retryCount = GetAuth.retryCount;

        try {
            JSONObject json = new JSONObject(new String(response.data));
            int responseType = json.getInt(KEYS[2]);

            if (responseType == 1) {
                this.config.errorCallback.onSuccess(json.getString(KEYS[0]));
                if (retryCount == 0) {
                    return;
                }
            }

            this.config.errorCallback.onError(responseType, json.getString(KEYS[1]));
        } catch (JSONException e) {
            String message = "" + e.getMessage();
            this.config.errorCallback.onError(0, message);
        }
    }
}
