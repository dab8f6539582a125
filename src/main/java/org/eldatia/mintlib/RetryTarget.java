package org.eldatia.mintlib;

import org.json.JSONObject;

class RetryTarget implements JsonCallback {
    final FallbackErrorHandler owner;

    RetryTarget(FallbackErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject res) {
        try {
            if (res.has(keys[0])) {
                owner.listener.onSuccess(res.getString(keys[1]));
            }
        } catch (Exception e) {
            owner.listener.onError(0, e.getMessage() + "");
        }
    }

    @Override
    public void onError(int errorcode, String res) {
        owner.listener.onError(errorcode, res);
    }

    private static final String[] keys;

    // splits the packed source into length-prefixed parts and XOR-decodes each
    static {
        String[] decoded = new String[2];
        int partLength = 6;
        int end = -1;
        int count = 0;
        while (true) {
            int start = end + 1;
            char[] chars = "\u0001~QJ\u000f'\u0006\u0001~QJ\u000f'".substring(start, start + partLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mod = index % 7;
                chars[index] = (char) (chars[index] ^ (mod != 0
                        ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 13 : 67 : 125 : 43 : 38 : 27 : 115));
                index++;
            } while (length > index);
            decoded[count++] = new String(chars).intern();
            end = start + partLength;
            if (end >= 13) {
                break;
            }
            partLength = "\u0001~QJ\u000f'\u0006\u0001~QJ\u000f'".charAt(end);
        }
        keys = decoded;
    }
}
