package org.eldatia.mintlib;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomOfferListParser implements JsonCallback {
    private static final String[] strings;
    final OfferCallbacks callbacks;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[17];
        String source = "Wu\u0012_\u0004]q\u000cY\u0005M}\u000bV\u000e\u0004]q\u000cY\u0003Lf\u0013\u0006Xy\u0010O\u0005\u0001\u0007B{\u0019\\\u000e\u0007,\u0006Vr\u0019_\u0019\u0006\u0006Ba\u000c_\u0019\u0008\u0002Pp\u0004]{\u0011_\u0004Mm\u000f_\u0006Xy\u0010O\u0005\u0001\u0003Lf\u0013\u0005M}\u000bV\u000e";
        int limit = 83;
        char length = '\u0004';
        int offset = -1;
        int index = 0;
        outer:
        while (true) {
            int start = offset + 1;
            String part = source.substring(start, start + length);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int count = chars.length;
                int pos = 0;
                int flag;
                if (count <= 1) {
                    flag = 1;
                } else {
                    flag = 0;
                }
                while (true) {
                    if (flag != 0) {
                        int key = pos;
                        while (true) {
                            char ch = chars[pos];
                            int mod = key % 7;
                            chars[pos] = (char) ((mod != 0
                                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 81 : 117 : 107 : 58 : 127 : 20
                                    : 57) ^ ch);
                            key++;
                            if (count != 0) {
                                break;
                            }
                            pos = count;
                        }
                        pos = key;
                        flag = 0;
                        continue;
                    }
                    if (count <= pos) {
                        String value = new String(chars).intern();
                        int next;
                        int end;
                        if (stage != 0) {
                            next = index + 1;
                            decoded[index] = value;
                            offset = start + length;
                            if (offset < limit) {
                                length = source.charAt(offset);
                                index = next;
                                continue outer;
                            }
                            source = "Py\u001e]\u000e\u0005Py\u001e]\u000e";
                            limit = 11;
                            length = '\u0005';
                            end = -1;
                        } else {
                            next = index + 1;
                            decoded[index] = value;
                            end = start + length;
                            if (end >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            length = source.charAt(end);
                        }
                        index = next;
                        start = end + 1;
                        part = source.substring(start, start + length);
                        stage = 0;
                        break;
                    }
                    flag = 1;
                }
            }
        }
    }

    CustomOfferListParser(OfferCallbacks offerCallbacks) {
        this.callbacks=offerCallbacks;
    }

    @Override
    public void onError(int code, String message) {
        callbacks.listener.onError(code,message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A non-zero value limits the loop below to a single pass
        int retries = GetAuth.retryCount;
        try {
            String tString = response.getString(strings[10]);
            JSONArray offers = response.getJSONArray(strings[7]);
            Customoffers.setOfferList(new ArrayList<>());
            ArrayList<HashMap<String,String>> offerList=new ArrayList<>();
            int b=0;
            String userId=GetAuth.user(callbacks.context);
            do {
                if (b >= offers.length())
                    break;
                JSONObject jo = offers.getJSONObject(b);
                String offerName = jo.optString(strings[0]);
                if (!tString.contains(","+offerName+",")){
                    HashMap<String,String> hashMap=new HashMap<>();
                    hashMap.put(strings[2],jo.optString(strings[14]));
                    hashMap.put(strings[3],jo.optString(strings[1]));
                    hashMap.put(strings[16],jo.optString(strings[15]));
                    hashMap.put(strings[5],jo.optString(strings[12]));
                    String archUrl=jo.optString(strings[4]);
                    if (jo.optInt(strings[11])==1) {
                        hashMap.put(strings[13],archUrl);
                        String hook=Uri.parse(archUrl).getQueryParameter(strings[9]);
                        if (hook!=null&&!Tracker.isTracked(callbacks.context,hook)){
                            Customoffers.getOfferList().add(hashMap);
                        }
                        if (retries==0) {
                            b++;
                            continue;
                        }
                    }
                    hashMap.put(strings[13],archUrl.replace(strings[6],offerName).replace(strings[8],userId));
                    offerList.add(hashMap);
                }
                b++;
            }while(retries==0);
            HashMap<String,ArrayList<HashMap<String,String>>> args=new HashMap<>();
            args.put("i",Customoffers.getOfferList());
            args.put("s", offerList);
            callbacks.listener.onSuccessHashListHashMap(args);

        } catch (Exception e) {
            callbacks.listener.onError(0,""+e.getMessage());
        }
    }
}
