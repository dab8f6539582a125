package org.eldatia.mintlib;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResultListener implements Response.Listener<NetworkResponse> {

    private static final String[] strings;
    final ImageUploadCallback callback;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String data = "/\u0019Cw4n\u0003)\u001fN\u00071\u0008Qp z\u0019";
        String[] decoded = new String[3];
        int count = 0;
        int start = 0;
        int length = 6;
        while (true) {
            char[] chars = data.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                chars[index] ^= mask(index);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end >= 18) {
                break;
            }
            length = data.charAt(end);
            start = end + 1;
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 92;
            case 1: return 109;
            case 2: return 34;
            case 3: return 3;
            case 4: return 65;
            case 5: return 29;
            default: return 124;
        }
    }

    JsonResultListener(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            JSONObject result = new JSONObject(new String(response.data));
            if (result.getInt(strings[0]) == 1) {
                callback.listener.onSuccess(result.getString(strings[1]));
            } else {
                callback.listener.onError(0, result.getString(strings[2]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.listener.onError(0, "" + e.getMessage());
        }
    }
}
