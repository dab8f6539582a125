/*
 * Reacts to a status report. Status 1 sends an authenticated request to GetURL.baseUrl plus a
 * decoded suffix plus a one-based index, and hands the reply to RetryTarget. Any other status is
 * passed to the ApiCallback as an error.
 */
package org.eldatia.mintlib;

import android.content.Context;

final class FallbackErrorHandler implements StatusCallback {
   private static final String suffix;
   final Context context;
   final int index;
   final ApiCallback listener;

   // Decodes the XOR-masked string constant.
   static {
      // Seven masks repeat by index mod 7; index 3 of this six-character array uses mask 63.
      char[] chars = "zE\\Zdz".toCharArray();
      int length = chars.length;
      int index = 0;
      if(length <= 1 || length > index) {
         do {
            int position = index;
            while(true) {
               char ch = chars[index];
               int mask;
               switch(position % 7) {
               case 0:
                  mask = 22;
                  break;
               case 1:
                  mask = 32;
                  break;
               case 2:
                  mask = 42;
                  break;
               case 3:
                  mask = 63;
                  break;
               case 4:
                  mask = 8;
                  break;
               case 5:
                  mask = 85;
                  break;
               default:
                  mask = 113;
               }

               chars[index] = (char)(ch ^ mask);
               position++;
               if(length != 0) {
                  break;
               }

               index = length;
            }

            index = position;
         } while(length > index);
      }

      suffix = (new String(chars)).intern();
   }

   FallbackErrorHandler(Context context, int index, ApiCallback listener) {
      this.context = context;
      this.index = index;
      this.listener = listener;
   }

   @Override
   public void onStatus(int status, String message) {
      int retryCount = GetAuth.retryCount;
      if(status == 1) {
         // The stored index is zero-based and the URL takes index + 1, so an index of 0 appends
         // "1". Credentials come from GetAuth.cred for the same context.
         AuthClient.sendRequest(this.context, GetURL.baseUrl + suffix + (this.index + 1), GetAuth.cred(this.context), new RetryTarget(this));
         // It returns only when GetAuth.retryCount is zero; otherwise onError also runs after the
         // request is sent, still with status 1.
         if(retryCount == 0) {
            return;
         }
      }

      this.listener.onError(status, message);
   }
}
