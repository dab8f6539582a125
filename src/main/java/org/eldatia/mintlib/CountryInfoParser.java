package org.eldatia.mintlib;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

class CountryInfoParser implements JsonCallback {
    private static final String[] keys;
    final ContextRetryCallback handler;

    static {
        // XOR-decodes the obfuscated constants; the length of each further chunk is stored before it
        String[] decoded = new String[12];
        String packed = "HZ\u0012\u0011{\u001d\u0007YP\u0000\u0016`\u0001\u0014\u0006HZ\u0012\u0011{\u001d\u0004YP\u0011\u001d\u0004YP\u0011\u001d\u0008YJ\u0007\nq\u001d\u000eC\u0004YV\u0001\u0001\u0004@P\u001b\u001d\u0008YJ\u0007\nq\u001d\u000eC\u0004YP\u0011\u001d";
        int packedLength = 64;
        int chunkLength = 6;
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
                int key = keyIndex == 0 ? 58 : keyIndex == 1 ? 63 : keyIndex == 2 ? 117 : keyIndex == 3 ? 120
                        : keyIndex == 4 ? 20 : keyIndex == 5 ? 115 : 109;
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
            packed = "@P\u001b\u001d\u0004YV\u0001\u0001";
            packedLength = 9;
            chunkLength = 4;
            position = -1;
            secondPart = true;
        }
        keys = decoded;
    }

    CountryInfoParser(ContextRetryCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onError(int status, String message) {
        this.handler.callback.onError(status, message);
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            Locale locale = new Locale("", json.getString(keys[4]).toUpperCase());
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(keys[6], json.getString(keys[11]));
            hashMap.put(keys[2], json.getString(keys[0]));
            hashMap.put(keys[8], json.getString(keys[5]));
            hashMap.put(keys[10], json.getString(keys[7]));
            hashMap.put(keys[9], json.getString(keys[3]));
            hashMap.put(keys[1], locale.getDisplayCountry());
            this.handler.callback.onSuccessHashMap(hashMap);
        } catch (Exception e) {
            this.handler.callback.onError(0, "" + e.getMessage());
        }
    }
}
