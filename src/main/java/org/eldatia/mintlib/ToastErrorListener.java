package org.eldatia.mintlib;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ToastErrorListener implements Response.ErrorListener {
   private static final String toastPrefix = decode("L\u0002\u0009E3m8\"\u0002\u000f@3mi\"");
   final SignedRequestRunnable holder;

   ToastErrorListener(SignedRequestRunnable runnable) {
      this.holder = runnable;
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
            return 2;
         case 1:
            return 103;
         case 2:
            return 125;
         case 3:
            return 50;
         case 4:
            return 92;
         case 5:
            return 31;
         default:
            return 83;
      }
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      Toast.makeText(this.holder.game, toastPrefix + error.getMessage(), 1).show();
      this.holder.game.finish();
      this.holder.game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
   }
}
