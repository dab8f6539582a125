/*
 * Handles a status callback: on status 1 it posts the stored params as JSON to GetURL.baseUrl plus
 * a decoded path, using the puzzle's context and credentials, and routes the reply to a
 * ScoreResultHandler holding this listener.
 */
package org.eldatia.mintlib;

import java.util.HashMap;

class RetryRequestListener implements StatusCallback {
   private static final String code = decode("&}\u001frrh{?{\u0014wv");
   final jigsawPuzzle puzzle;
   final HashMap params;

   RetryRequestListener(jigsawPuzzle puzzle, HashMap params) {
      this.puzzle = puzzle;
      this.params = params;
   }

   /**
    * XORs each character with mask(i), a key repeating every seven positions; input must be
    * non-empty since index 0 is always read.
    */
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
            return 76;
         case 1:
            return 20;
         case 2:
            return 120;
         case 3:
            return 1;
         case 4:
            return 19;
         case 5:
            return 31;
         default:
            return 84;
      }
   }

   @Override
   public void onStatus(int status, String message) {
      // Any other status is ignored.
      if (status == 1) {
         AuthClient.sendJsonRequest(this.puzzle.getContext(), GetURL.baseUrl + code, this.params, GetAuth.cred(this.puzzle.getContext()), false, new ScoreResultHandler(this));
      }

   }
}
