package org.eldatia.mintlib;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListResponseParser implements Response.Listener<NetworkResponse> {
    private static final String[] keys = new String[18];

    static {
        // Each packed source is a run of masked segments; every segment after the first is prefixed by its length
        int count = unpack("ml5\u0014\u0004u|6\u0005\u0006xc$\u0005ps\u0003lg)\u0006vs#\u0002tu\u0004m|(\u0014\u0004lf \u0003\u0006ja$\u0005dr\u0002mf\u0002pq\u0002pq\u0007zt5\u0005xnK\u0004lf \u0003\u0003lg)\u0007tp6\u0002pf@\u0004ml5\u0014", 83, 4, 0);
        unpack("xc$\u0005ps\u0007zt5\u0005xnK", 14, 6, count);
    }

    final UploadResponseHandler holder;

    ListResponseParser(UploadResponseHandler holder) {
        this.holder = holder;
    }

    private static int unpack(String packed, int total, int length, int count) {
        int start = 0;
        while (true) {
            keys[count++] = unmask(packed.substring(start, start + length));
            int end = start + length;
            if (end >= total) {
                return count;
            }
            length = packed.charAt(end);
            start = end + 1;
        }
    }

    private static String unmask(String segment) {
        char[] chars = segment.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 25;
            case 1: return 21;
            case 2: return 69;
            case 3: return 113;
            case 4: return 17;
            case 5: return 1;
            default: return 37;
        }
    }

    @Override
    public void onResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data));
            if (json.getInt(keys[7]) == 1) {
                long currentTime = Long.parseLong(GetNet.getValue(keys[4]));
                ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
                JSONArray files = json.getJSONArray(keys[1]);
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    HashMap<String, String> entry = new HashMap<>();
                    entry.put(keys[9], file.getString(keys[10]));
                    entry.put(keys[6], file.getString(keys[12]));
                    entry.put(keys[0], file.getString(keys[15]));
                    entry.put(keys[16], file.getString(keys[2]));
                    entry.put(keys[11], file.getString(keys[17]));
                    entry.put(keys[3], file.getString(keys[13]));
                    long expiresAt = Long.parseLong(file.getString(keys[8])) * 1000L;
                    entry.put(keys[5], String.valueOf(expiresAt - currentTime));
                    fileList.add(entry);
                }
                holder.errorCallback.onSuccessListHashMap(fileList);
            } else {
                holder.errorCallback.onError(json.getInt(keys[7]), json.getString(keys[14]));
            }
        } catch (JSONException e) {
            holder.errorCallback.onError(0, e.getMessage() + "");
        }
    }
}
