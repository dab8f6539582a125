package org.eldatia.mintlib;

import org.json.JSONObject;

class StringResponseHandler implements JsonCallback {
   private static final String[] jsonKeys = getKeys();
   final KeyedRequestCallback holder;

   StringResponseHandler(KeyedRequestCallback task) {
      this.holder = task;
   }

   private static String[] getKeys() {
      String[] keys = new String[2];
      unpack("N\"Yi W\u0007P3Kn4CB", 14, 6, keys, 0);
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
            return 61;
         case 1:
            return 86;
         case 2:
            return 56;
         case 3:
            return 29;
         case 4:
            return 85;
         case 5:
            return 36;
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
         int status = response.getInt(jsonKeys[0]);
         String message = response.getString(jsonKeys[1]);
         if (status == 2) {
            this.holder.callback.onError(status, message);
            if (retryCount == 0) {
               return;
            }
         }
         this.holder.callback.onSuccess(message);
      } catch (Exception e) {
         this.holder.callback.onError(0, e.getMessage() + "");
      }
   }
}
