package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonCallbackListener implements Response.Listener<JSONObject> {
    private static final String[] strings;
    final ApiCallback callback;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String[] data = {"\u0009\r\u0007\u0014_e\u0007\u0017\u001c\u0015\u0013Kq\u0013", "\u0009\r\u0007\u0014_e\u0007\u0017\u001c\u0015\u0013Kq\u0013"};
        int[] limits = {14, 14};
        int[] firstLengths = {6, 6};
        String[] decoded = new String[4];
        int count = 0;
        for (int part = 0; part < data.length; part++) {
            int start = 0;
            int length = firstLengths[part];
            while (true) {
                char[] chars = data[part].substring(start, start + length).toCharArray();
                int index = 0;
                do {
                    chars[index] ^= mask(index);
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                int end = start + length;
                if (end >= limits[part]) {
                    break;
                }
                length = data[part].charAt(end);
                start = end + 1;
            }
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 122;
            case 1: return 121;
            case 2: return 102;
            case 3: return 96;
            case 4: return 42;
            case 5: return 22;
            default: return 118;
        }
    }

    JsonCallbackListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.has(strings[2])) {
                if (response.getInt(strings[0]) < 1) {
                    callback.onError(response.getInt(strings[0]), response.getString(strings[1]));
                    return;
                }
            }
            callback.onSuccess(response.getString(strings[3]));
        } catch (Exception e) {
            callback.onError(0, "" + e.getMessage());
        }
    }
}
