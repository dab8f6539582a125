package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

final class ResponseParser implements Response.Listener<String> {
    private static final String[] keys;
    final ApiCallback listener;

    static {
        // XOR-decodes the obfuscated constants; the length of each further chunk is stored before it
        String[] decoded = new String[4];
        String packed = "7\u0001 \\\u0008yE\u0006)\u00102[\u001cm";
        int packedLength = 14;
        int chunkLength = 7;
        int position = -1;
        int count = 0;
        boolean secondPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int keyIndex = index % 7;
                int key = keyIndex == 0 ? 90 : keyIndex == 1 ? 100 : keyIndex == 2 ? 83 : keyIndex == 3 ? 47
                        : keyIndex == 4 ? 105 : keyIndex == 5 ? 30 : 32;
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (length > index);
            decoded[count++] = new String(chars).intern();
            position = start + chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = ")\u00102[\u001cm\u00077\u0001 \\\u0008yE";
            packedLength = 14;
            chunkLength = 6;
            position = -1;
            secondPart = true;
        }
        keys = decoded;
    }

    ResponseParser(ApiCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        int flag = GetAuth.flowFlag;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has(keys[1]) && json.getInt(keys[2]) < 1) {
                this.listener.onError(json.getInt(keys[2]), json.getString(keys[0]));
                if (flag == 0) {
                    return;
                }
            }
            this.listener.onSuccess(json.getString(keys[3]));
        } catch (Exception e) {
            this.listener.onError(0, "" + e.getMessage());
        }
    }
}
