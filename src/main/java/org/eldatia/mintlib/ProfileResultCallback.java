package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileResultCallback implements JsonCallback {
    final AuthErrorHandler holder;

    ProfileResultCallback(AuthErrorHandler holder) {
        this.holder = holder;
        
    }
    private static final String[] lookupKeys;

    static {
        String[] keys = new String[11];
        int count = unpack("\u0018>\u0018Q\u0004\u0018>\u0018Q\u0005\u00080\u0018UC\u0004\u0012>\u0001Q\u0004\u001f0\u0008Q\u0005\u001f0\u0005Z\\\u0004\u0012>\u0001Q\u0004\u00106\u001f@\u0005\u001f0\u0005Z\\", 47, 4, keys, 0);
        unpack("\u001f0\u0008Q\u0005\u00080\u0018UC", 10, 4, keys, count);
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
                return 124;
            case 1:
                return 95;
            case 2:
                return 108;
            case 3:
                return 52;
            case 4:
                return 47;
            case 5:
                return 53;
            default:
                return 59;
        }
    }

    @Override
    public void onError(int errorCode, String e) {

        holder.listener.onError(errorCode, e);
        
    }
    @Override
    public void onSuccess(JSONObject response) {
        try {
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> m = new HashMap<String, String>();
            m.put(lookupKeys[9], response.getString(lookupKeys[4]));
            m.put(lookupKeys[10], response.getString(lookupKeys[2]));
            list.add(m);
            JSONArray ar = response.getJSONArray(lookupKeys[7]);
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(lookupKeys[6], obj.getString(lookupKeys[3]));
                map.put(lookupKeys[5], obj.getString(lookupKeys[8]));
                map.put(lookupKeys[0], obj.getString(lookupKeys[1]));
                list.add(map);
            }

            this.holder.listener.onSuccessListHashMap(list);
        } catch (Exception e) {
            holder.listener.onError(0, ""+ e.getMessage());
        }
    }


    
}
