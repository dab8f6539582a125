package org.eldatia.mintlib;

import org.json.JSONObject;

class CredentialSaver implements JsonCallback {
    final ConfigResultCallback owner;

    CredentialSaver(ConfigResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject res) {
        try {
            AuthClient.storeValue(owner.context, keys[0], res.getString(keys[1]));
            AuthClient.storeValue(owner.context, keys[2], res.getString("pin"));
            owner.listener.onSuccess(keys[3]);
        } catch (Exception e) {
            owner.listener.onError(0, e.getMessage() + "");
        }
    }

    @Override
    public void onError(int errorcode, String res) {
        owner.listener.onError(errorcode, res);
    }

    private static final String[] keys;

    // splits two packed sources into length-prefixed parts and XOR-decodes each
    static {
        String[] decoded = new String[4];
        String source = "C#2c\u0007W34~%B\u007f";
        int sourceLength = 12;
        int partLength = 4;
        int end = -1;
        int count = 0;
        boolean secondSource = false;
        while (true) {
            int start = end + 1;
            char[] chars = source.substring(start, start + partLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mod = index % 7;
                chars[index] = (char) (chars[index] ^ (mod != 0
                        ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 11 : 44 : 80 : 17 : 87 : 80 : 54));
                index++;
            } while (length > index);
            decoded[count++] = new String(chars).intern();
            end = start + partLength;
            if (end < sourceLength) {
                partLength = source.charAt(end);
                continue;
            }
            if (secondSource) {
                break;
            }
            source = "F99\u0007c 3p$Io";
            sourceLength = 11;
            partLength = 3;
            end = -1;
            secondSource = true;
        }
        keys = decoded;
    }
}
