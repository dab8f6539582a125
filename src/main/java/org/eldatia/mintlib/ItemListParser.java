package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a list of item maps from a response holding two arrays and passes it to the callback.
 */
class ItemListParser implements JsonCallback {
    private static final String[] KEYS;

    static {
        // Decodes the packed key table.
        String[] keys = new String[21];
        String packed = "p65AP\u0004b2$\u000f\u0004b2$F\u0002j&\u0008j,'ATx\u000bp\u0004j!;[\u0007s#7^Ts\u0002\u0005`-=[F\u0004m#9P\u0003v08\u0004j!;[\u0004m#9P\u0005`-=[F\u0003v08\u0003b2$\u0004g''V\u0004g''V\u0006p65A@g\u0006p65A@g";
        int limit = 103;
        char length = '\u0005';
        int position = -1;
        int count = 0;
        boolean lastPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            keys[count++] = new String(chars).intern();
            position = start + length;
            if (position < limit) {
                length = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "j&\u0007s#7^Ts\u0002";
            limit = 10;
            length = '\u0002';
            position = -1;
            lastPart = true;
        }
        KEYS = keys;
    }

    final LoginRetryCallback callback;

    ItemListParser(LoginRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        this.callback.callback.onError(code, msg);
    }

    /**
     * Matches every entry of the second array against the first array and reports the resulting list.
     * Entries without a match get a fallback map; matches with an empty value are skipped.
     *
     * @param response response data as a JSONObject
     */
    @Override
    public void onSuccess(JSONObject response) {
        int retryCount = GetAuth.retryCount;
        try {
            JSONArray inAppItems = response.getJSONArray(KEYS[4]);
            JSONArray adItems = response.getJSONArray(KEYS[2]);
            ArrayList<HashMap<String, String>> itemList = new ArrayList<>();

            for (int i = 0; i < adItems.length(); i++) {
                JSONObject yapp = adItems.getJSONObject(i);
                String yappTitle = yapp.optString(KEYS[19]);
                boolean hasInAppItem = false;
                for (int j = 0; j < inAppItems.length(); j++) {
                    JSONObject inAppItem = inAppItems.getJSONObject(j);
                    if (inAppItem.getString(KEYS[14]).equals(KEYS[1] + yappTitle)) {
                        String freeText = inAppItem.getString(KEYS[17]);
                        hasInAppItem = true;
                        if (freeText.equals("")) {
                            break;
                        }
                        HashMap<String, String> item = new HashMap<>();
                        item.put(KEYS[3], yappTitle);
                        item.put(KEYS[11], yapp.optString(KEYS[8]));
                        item.put(KEYS[5], yapp.optString(KEYS[10]));
                        item.put(KEYS[7], yapp.optString(KEYS[12]));
                        item.put(KEYS[13], yapp.optString(KEYS[9]));
                        item.put(KEYS[18], freeText);
                        itemList.add(item);
                        if (retryCount == 0) {
                            break;
                        }
                    }
                    if (retryCount != 0) {
                        break;
                    }
                }

                if (!hasInAppItem) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put(KEYS[3], yappTitle);
                    item.put(KEYS[8], yapp.optString(KEYS[8]));
                    item.put(KEYS[10], yapp.optString(KEYS[10]));
                    item.put(KEYS[16], yapp.optString(KEYS[15]));
                    item.put(KEYS[6], yapp.optString(KEYS[20]));
                    item.put(KEYS[18], yapp.optString(KEYS[0]));
                    itemList.add(item);
                }

                if (retryCount != 0) {
                    break;
                }
            }

            this.callback.callback.onSuccessListHashMap(itemList);
        } catch (Exception e2) {
            this.callback.callback.onError(0, "" + e2.getMessage());
        }
    }
}
