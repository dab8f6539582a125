package org.eldatia.mintlib;

import java.util.HashMap;

class ReloadOnErrorListener implements StatusCallback {
   private static final String urlSuffix;
   final imagePuzzle puzzle;
   final HashMap params;

   // Decodes the XOR-masked string constant.
   static {
      char[] chars = ">L\\'\u0006t\u0008=VJ+\u000f".toCharArray();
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
                  mask = 78;
                  break;
               case 1:
                  mask = 57;
                  break;
               case 2:
                  mask = 38;
                  break;
               case 3:
                  mask = 93;
                  break;
               case 4:
                  mask = 106;
                  break;
               case 5:
                  mask = 17;
                  break;
               default:
                  mask = 39;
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

      urlSuffix = (new String(chars)).intern();
   }

   ReloadOnErrorListener(imagePuzzle puzzle, HashMap params) {
      this.puzzle = puzzle;
      this.params = params;
   }

   @Override
   public void onStatus(int status, String message) {
      if(status == 1) {
         AuthClient.sendJsonRequest(this.puzzle.getContext(), GetURL.baseUrl + urlSuffix, this.params, GetAuth.cred(this.puzzle.getContext()), false, new PuzzleResponseHandler(this));
      }

   }
}
