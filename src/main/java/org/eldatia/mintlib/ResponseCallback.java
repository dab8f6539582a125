package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseCallback implements JsonCallback {
    final CredentialRequestCallback callback;

    ResponseCallback(CredentialRequestCallback callback) {
        this.callback = callback;
        
    }

    private static final String[] lookupKeys;

    static {
        String[] keys = new String[7];
        int count = unpack("E\u0019IG\u0004E\u0019^V\u0003f6m\u0003S\u0004A\u0006U\u0002LV\u0016o", 24, 4, keys, 0);
        unpack("K\u0013^Q\u0002{B\u0003S\u0004A", 11, 7, keys, count);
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
                return 38;
            case 1:
                return 118;
            case 2:
                return 45;
            case 3:
                return 34;
            case 4:
                return 99;
            case 5:
                return 28;
            default:
                return 39;
        }
    }

    @Override
    public void onError(int errorCode, String e) {

        callback.listener.onError(errorCode, e);
        
    }
    @Override
    public void onSuccess(JSONObject response) {
        try {
            int success = response.getInt(lookupKeys[4]);
            if (success == 1) {
                String res = response.getString("title");
                JSONArray spinners = response.getJSONArray("slices");
                HashMap<String, String> item = new HashMap<String, String>();
                if (res.contains(lookupKeys[2])) {
                    String[] parts = GetNet.extractLink(res);
                    item.put("title", parts[1]);
                    item.put(lookupKeys[6], parts[0]);
                } else {
                    item.put("title", res);
                    item.put(lookupKeys[3], null);
                }
                item.put("cost", response.getString(lookupKeys[1]));
                for (int j = 0; j < spinners.length(); j++) {
                    item.put(String.valueOf(j), spinners.getString(j));
                }

                try {
                    callback.listener.onSuccessHashMap(item);
                } catch (Exception e) {
                    throw e;
                }
            }

            if (success == 2) {
                int errorCode = response.getInt(lookupKeys[0]);
                String res = response.getString(lookupKeys[5]);
                try {
                    if (errorCode == 0) {
                        Toast.makeText(callback.context, res, Toast.LENGTH_LONG).show();
                        ((Activity) callback.context).finish();
                    } else {
                        callback.listener.onError(0, res);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
            if (success == 10) {
                try {
                    callback.listener.onLowCredit();
                } catch (Exception e) {
                    throw e;
                }
            }

        } catch (Exception e) {
            callback.listener.onError(0, ""+ e.getMessage());
        }
    }


    
}
