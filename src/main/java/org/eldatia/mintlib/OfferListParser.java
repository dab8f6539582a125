package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class OfferListParser implements JsonCallback {
    private static final String[] keys;
    final AuthRefreshCallback holder;

    static {
        final String[] values = new String[11];
        final int count = unpack("'51,~\u0005-79%h\u0005-79%h\u0004*;5'\u0005'51,~\u000503,.h\u0004*;5'\u0002->\u0006+<>'\u007f0", 49, 5, values, 0);
        unpack("!4<1\u0002->", 7, 4, values, count);
        keys = values;
    }

    OfferListParser(AuthRefreshCallback listener) { holder=listener;}

    @Override
    public void onError(int statusCode, String response) { holder.listener.onError(statusCode, response); }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            holder.listener.onSuccess(response.getString(keys[5])+"@_@"+response.getString(keys[9]));
            JSONArray arr = response.getJSONArray(keys[8]);
            ArrayList<HashMap<String,String>> map = new ArrayList<>();
            for(int i = 0; i < arr.length(); ++i) {
                JSONObject o = arr.getJSONObject(i);
                HashMap<String,String> h = new HashMap<>();
                h.put(keys[10], o.optString(keys[7]));
                h.put(keys[6],o.optString(keys[3]));
                h.put(keys[1],o.optString(keys[2]));
                h.put(keys[4],o.optString(keys[0]));
                map.add(h);
            }
            holder.listener.onSuccessListHashMap(map);
        } catch(Exception e) {holder.listener.onError(0, ""+e.getMessage()); }
    }

    // Splits a packed constant into length-prefixed parts and decodes each into out, returning the next free index
    private static int unpack(final String packed, final int end, int length, final String[] out, int index) {
        int start = 0;
        while (true) {
            out[index++] = decode(packed.substring(start, start + length));
            final int next = start + length;
            if (next >= end) return index;
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {68, 90, 88, 66, 13, 67, 2};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
