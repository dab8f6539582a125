package org.eldatia.mintlib;

import android.content.Context;

final class UrlRequestListener implements StatusCallback {
   private static final String[] urlParts = getUrlParts();
   final Context context;
   final ApiCallback listener;

   UrlRequestListener(Context context, ApiCallback listener) {
      this.context = context;
      this.listener = listener;
   }

   private static String[] getUrlParts() {
      String[] parts = new String[2];
      unpack("\u000ee\u0005\u000b\u0005q\u0003\u0006\nc\u0016\u0011\u0002,", 14, 7, parts, 0);
      return parts;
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
            return 109;
         case 1:
            return 10;
         case 2:
            return 112;
         case 3:
            return 101;
         case 4:
            return 113;
         case 5:
            return 3;
         default:
            return 122;
      }
   }

   @Override
   public void onStatus(int status, String message) {
      int retryCount = GetAuth.retryCount;
      if (status == 1) {
         String url = GetURL.baseUrl + urlParts[1] + GetNet.query(urlParts[0]);
         Context context = this.context;
         AuthClient.sendRequest(context, url, GetAuth.cred(context), new ItemListResponseHandler(this));
         if (retryCount == 0) {
            return;
         }
      }

      this.listener.onError(status, message);
   }
}
