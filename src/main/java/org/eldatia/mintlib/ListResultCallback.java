package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResultCallback implements JsonCallback {
    final RetryWithSuffixCallback callback;

    ListResultCallback(RetryWithSuffixCallback callback) {
        this.callback = callback;
        
    }

    private static final String[] lookupKeys;

    static {
        String[] keys = new String[16];
        int count = unpack("R\u007f`U\u0004Wph^\u0005WsoV\u0016\u0005WsoV\u0016\u0004P{vE\u0002Wz\u0006L{yP\u0001G\u0005Y\u007fcT\u0000\u0004P\u007fcT\u0002_j\u0006QxhB\u0016W\u0004P\u007fcT\u0004R\u007f`U\u0002Wz", 70, 4, keys, 0);
        unpack("Wph^\u0006L{yP\u0001G", 11, 4, keys, count);
        lookupKeys = keys;
    }

    // Splits a packed string into parts (every part after the first is prefixed by its length) and decodes each one.
    private static int unpack(String packed, int end, int length, String[] out, int index) {
        int start = 0;
        while (true) {
            out[index++] = decode(packed.substring(start, start + length));
            int next = start + length;
            if (next >= end) {
                return index;
            }
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    private static String decode(String part) {
        char[] chars = part.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ keyAt(k));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 62;
            case 1:
                return 30;
            case 2:
                return 14;
            case 3:
                return 49;
            case 4:
                return 115;
            case 5:
                return 35;
            default:
                return 51;
        }
    }

    @Override
    public void onError(int errorCode, String e) {

        callback.listener.onError(errorCode, e);
        
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {

            long t = Long.parseLong(GetNet.getValue(lookupKeys[10]));
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            JSONArray j = response.getJSONArray(lookupKeys[7]);

            for (int i = 0; i < j.length(); i++) {
                JSONObject obj = j.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();

                map.put(lookupKeys[5], obj.getString(lookupKeys[13]));
                map.put(lookupKeys[8], obj.getString(lookupKeys[11]));
                map.put(lookupKeys[2], obj.getString(lookupKeys[3]));
                map.put(lookupKeys[14], obj.getString(lookupKeys[1]));
                map.put(lookupKeys[15], obj.getString(lookupKeys[6]));
                map.put(lookupKeys[0], obj.getString(lookupKeys[12]));
                long tt = 1000l * Long.parseLong(obj.getString(lookupKeys[4])) - t;
                map.put(lookupKeys[9], String.valueOf(tt));
                list.add(map);
            }
            this.callback.listener.onSuccessListHashMap(list);
        } catch (Exception e) {
            callback.listener.onError(0, e.getMessage());
        }
    }


    
}
