/*
 * Handles a parsed JSON reply for a request made through CredRetryCallbackBk by reading one
 * integer field and passing it to that callback's listener. The field name is a key decoded once
 * at class load. Transport errors and parse failures both end up at the listener's onError.
 */
package org.eldatia.mintlib;

import org.json.JSONObject;

class BkCreditResponseHandler implements JsonCallback {
   private static final String codeKey;
   final CredRetryCallbackBk callback;

   // Decodes the XOR-masked string constant.
   static {
      // Each character is XORed with one of seven masks chosen by its index mod 7. For example,
      // index 5 uses case 5 with mask 30. The array is rewritten in place before being interned.
      char[] chars = "I\u0019?Ygm".toCharArray();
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
                  mask = 58;
                  break;
               case 1:
                  mask = 109;
                  break;
               case 2:
                  mask = 94;
                  break;
               case 3:
                  mask = 45;
                  break;
               case 4:
                  mask = 18;
                  break;
               case 5:
                  mask = 30;
                  break;
               default:
                  mask = 85;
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

      codeKey = (new String(chars)).intern();
   }

   BkCreditResponseHandler(CredRetryCallbackBk callback) {
      this.callback = callback;
   }

   @Override
   public void onError(int code, String message) {
      this.callback.listener.onError(code, message);
   }

   @Override
   public void onSuccess(JSONObject response) {
      int retryCount = GetAuth.retryCount;

      try {
         int code = response.getInt(codeKey);
         // Code 10 triggers onLowCredit. It returns there only when GetAuth.retryCount is zero;
         // otherwise onSuccess also receives "10".
         if(code == 10) {
            this.callback.listener.onLowCredit();
            if(retryCount == 0) {
               return;
            }
         }

         this.callback.listener.onSuccess(String.valueOf(code));
      } catch (Exception e) {
         // Any JSON failure, such as a missing key or a non-integer value, becomes error code 0.
         // Concatenating with "" turns a null message into the text "null".
         this.callback.listener.onError(0, "" + e.getMessage());
      }
   }
}
