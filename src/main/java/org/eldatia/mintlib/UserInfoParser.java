package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

class UserInfoParser implements JsonCallback {
    private static final String[] strings;

    final CredentialedRequestHandler callbacks;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String[] data = {"y\u007faw\u000bH\u0005\u007fu~|\u0002\u0002zt\u0002zt\u0004}qe|\u0004}qe|\u0007p\u007f}w\u001a^v\u0005p\u007faw\u001d\u0005p\u007faw\u001d\u0004aqfr\u0006rfim\u000f^\u0006y\u007faw\u000bH\u0004aqfr\u0007p\u007f}w\u001a^v", "rfim\u000f^\u0005\u007fu~|\u0002"};
        int[] limits = {80, 12};
        int[] firstLengths = {6, 6};
        String[] decoded = new String[16];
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
            case 0: return 19;
            case 1: return 16;
            case 2: return 8;
            case 3: return 25;
            case 4: return 110;
            case 5: return 44;
            default: return 15;
        }
    }

    UserInfoParser(CredentialedRequestHandler callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onError(int code, String message) {
        callbacks.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            HashMap<String, String> result = new HashMap<String, String>();
            result.put(strings[3], response.getString(strings[2]));
            result.put(strings[4], response.getString(strings[5]));
            result.put(strings[10], response.getString(strings[14]));
            result.put(strings[13], response.getString(strings[6]));
            result.put(strings[15], response.getString(strings[1]));
            result.put(strings[7], response.getString(strings[8]));
            result.put(strings[0], response.getString(strings[11]));
            result.put(strings[9], response.getString(strings[12]));
            callbacks.callback.onSuccessHashMap(result);
        } catch (Exception e) {
            callbacks.callback.onError(0, "" + e.getMessage());
        }
    }
}
