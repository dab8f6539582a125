package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

class HashMapResponseHandler implements JsonCallback {
   private static final String[] jsonKeys = getKeys();
   final TokenRetryCallback holder;

   HashMapResponseHandler(TokenRetryCallback task) {
      this.holder = task;
   }

   private static String[] getKeys() {
      String[] keys = new String[10];
      int count = unpack("TC\u0000w\u0005TC\r|\\\u0002^H\u0004SM\u0010w\u0004TC\u0000w\u0002^H\u0005TC\r|\\\u0004SM\u0010w", 37, 4, keys, 0);
      unpack("CU\u0014w\u0004CU\u0014w", 9, 4, keys, count);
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
            return 55;
         case 1:
            return 44;
         case 2:
            return 100;
         case 3:
            return 18;
         case 4:
            return 47;
         case 5:
            return 76;
         default:
            return 104;
      }
   }

   @Override
   public void onError(int code, String message) {
      this.holder.callback.onError(code, message);
   }

   @Override
   public void onSuccess(JSONObject response) {
      try {
         HashMap<String, String> result = new HashMap<>();
         result.put(jsonKeys[5], response.getString(jsonKeys[2]));
         result.put(jsonKeys[8], response.getString(jsonKeys[9]));
         result.put(jsonKeys[6], response.getString(jsonKeys[1]));
         result.put(jsonKeys[7], response.getString(jsonKeys[3]));
         result.put(jsonKeys[4], response.getString(jsonKeys[0]));
         this.holder.callback.onSuccessHashMap(result);
      } catch (Exception e) {
         this.holder.callback.onError(0, e.getMessage() + "");
      }
   }
}
