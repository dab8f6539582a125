package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResponseHandler implements JsonCallback {
   private static final String[] jsonKeys = getKeys();
   final SessionRetryHandler holder;

   ListResponseHandler(SessionRetryHandler task) {
      this.holder = task;
   }

   private static String[] getKeys() {
      String[] keys = new String[8];
      int count = unpack("\u001c~\u001dERIB\u0005\nv\u0005HY\u0005\np\u0015EE\u0005\u001dp\u0018JO\u0005\np\u0015EE\u0007\u001c~\u001dERIB", 39, 7, keys, 0);
      unpack("\u0012v\u0002P\u0004\nv\u001cA", 9, 4, keys, count);
      return keys;
   }

   // Splits a packed string into length-prefixed segments and decodes each one.
   private static int unpack(String packed, int packedLength, int firstLength, String[] out, int index) {
      int start = 0;
      int length = firstLength;
      while (true) {
         out[index++] = decode(packed.substring(start, start + length));
         int end = start + length;
         if (end >= packedLength) {
            return index;
         }
         length = packed.charAt(end);
         start = end + 1;
      }
   }

   private static String decode(String value) {
      char[] chars = value.toCharArray();
      int i = 0;
      do {
         chars[i] = (char) (chars[i] ^ mask(i));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   private static int mask(int position) {
      switch (position % 7) {
         case 0:
            return 126;
         case 1:
            return 31;
         case 2:
            return 113;
         case 3:
            return 36;
         case 4:
            return 60;
         case 5:
            return 42;
         default:
            return 39;
      }
   }

   @Override
   public void onError(int code, String message) {
      this.holder.callback.onError(code, message);
   }

   @Override
   public void onSuccess(JSONObject response) {
      int retryCount = GetAuth.retryCount;
      try {
         ArrayList<HashMap<String, String>> list = new ArrayList<>();
         HashMap<String, String> header = new HashMap<>();
         header.put(jsonKeys[5], response.getString(jsonKeys[0]));
         header.put(jsonKeys[4], response.getString(jsonKeys[2]));
         list.add(header);
         JSONArray items = response.getJSONArray(jsonKeys[6]);
         int i = 0;
         while (i < items.length()) {
            HashMap<String, String> item = new HashMap<>();
            JSONObject itemObject = items.getJSONObject(i);
            item.put("title", itemObject.getString(jsonKeys[1]));
            item.put("coins", itemObject.getString(jsonKeys[3]));
            item.put("time", itemObject.optString(jsonKeys[7]));
            list.add(item);
            i++;
            if (retryCount != 0) {
               break;
            }
         }
         this.holder.callback.onSuccessListHashMap(list);
      } catch (Exception e) {
         this.holder.callback.onError(0, e.getMessage());
      }
   }
}
