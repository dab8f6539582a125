package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

final class StringResponseListener implements Response.Listener<String> {

    private static final String[] strings;
    final JsonCallback callback;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String data = "K\\fdU \u0007UMtcA4r\u0006K\\fdU ";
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
            if (end >= 21) {
                break;
            }
            length = data.charAt(end);
            start = end + 1;
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 56;
            case 1: return 40;
            case 2: return 7;
            case 3: return 16;
            case 4: return 32;
            case 5: return 83;
            default: return 23;
        }
    }

    StringResponseListener(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String string) {
        try {
            JSONObject response = new JSONObject(string);
            if (response.has(strings[2])) {
                if (response.getInt(strings[0]) < 1) {
                    callback.onError(response.getInt(strings[0]), response.getString(strings[1]));
                    return;
                }
            }
            callback.onSuccess(response);
        } catch (Exception e) {
            callback.onError(0, "" + e.getMessage());
        }
    }
}
