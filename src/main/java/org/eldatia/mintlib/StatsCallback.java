package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class StatsCallback implements JsonCallback {
    final NamedRequestCallback requestCallback;

    private static final String[] keys;

    // Decodes the packed, XOR-encoded response keys.
    static {
        String packed = ".5&2\u0007>5$8w!f";
        String[] decoded = new String[2];
        int count = 0;
        int start = 0;
        int length = 4;
        while (true) {
            char[] chars = packed.substring(start, start + length).toCharArray();
            for (int i = 0, l = chars.length; i < l; i++)
                chars[i] ^= "\\THY\031B\003".charAt(i % 7);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end >= 12) break;
            length = packed.charAt(end);
            start = end + 1;
        }
        keys = decoded;
    }

    StatsCallback(NamedRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onError(int code, String message) {
        requestCallback.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            HashMap<String, String> response = new HashMap<>();
            response.put(keys[0], jsonObject.getString("rank"));
            response.put(keys[1], jsonObject.getString("balance"));
            requestCallback.callback.onSuccessHashMap(response);
            if (jsonObject.has("values")) {
                JSONArray array;
                array = jsonObject.getJSONArray("values");
                GetNet.handleArray(requestCallback.context, array);
                requestCallback.callback.onSuccess("");
            }
        } catch (Exception e) {
            requestCallback.callback.onError(0, "" +e.getMessage());
        }
    }

}
