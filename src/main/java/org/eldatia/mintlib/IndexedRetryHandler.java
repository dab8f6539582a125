package org.eldatia.mintlib;

import android.content.Context;

final class IndexedRetryHandler implements StatusCallback {
   private static final String[] keys;
   final Context context;
   final String token;
   final int index;
   final ApiCallback listener;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[2];
      int offset = -1;
      int count = 0;
      char chunkLength = '\u0001';
      outer:
      while(true) {
         int start = offset + 1;
         char[] chars = "`\u0005&Mx\u00190"
               .substring(start, start + chunkLength).toCharArray();
         int length = chars.length;
         int index = 0;
         int pending;
         if(length <= 1) {
            pending = 1;
         } else {
            pending = 0;
         }

         while(true) {
            if(pending != 0) {
               int position = index;
               while(true) {
                  char ch = chars[index];
                  int mask;
                  switch(position % 7) {
                  case 0:
                     mask = 79;
                     break;
                  case 1:
                     mask = 57;
                     break;
                  case 2:
                     mask = 29;
                     break;
                  case 3:
                     mask = 116;
                     break;
                  case 4:
                     mask = 31;
                     break;
                  case 5:
                     mask = 100;
                     break;
                  default:
                     mask = 71;
                  }

                  chars[index] = (char)(ch ^ mask);
                  position++;
                  if(length != 0) {
                     break;
                  }

                  index = length;
               }

               index = position;
               pending = 0;
               continue;
            }

            if(length <= index) {
               String value = (new String(chars)).intern();
               int nextCount = count + 1;
               decoded[count] = value;
               offset = start + chunkLength;
               if(offset < 7) {
                  chunkLength = "`\u0005&Mx\u00190".charAt(offset);
                  count = nextCount;
                  break;
               }

               keys = decoded;
               break outer;
            }

            pending = 1;
         }
      }
   }

   IndexedRetryHandler(Context context, String token, int index, ApiCallback listener) {
      this.context = context;
      this.token = token;
      this.index = index;
      this.listener = listener;
   }

   @Override
   public void onStatus(int status, String message) {
      int retryCount = GetAuth.retryCount;
      if(status == 1) {
         AuthClient.sendRequest(this.context, GetURL.baseUrl + keys[1] + this.token + keys[0] + this.index, GetAuth.cred(this.context), new OwnerResultCallback(this));
         if(retryCount == 0) {
            return;
         }
      }

      this.listener.onError(status, message);
   }
}
