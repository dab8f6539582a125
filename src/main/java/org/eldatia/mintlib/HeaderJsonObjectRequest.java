package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

final class HeaderJsonObjectRequest extends JsonObjectRequest {
   private static final String headerName = decode("]h!\u001d&\u001aff|!\u001c&\u0006");
   final String headerValue;

   HeaderJsonObjectRequest(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, String headerValue) {
      super(method, url, body, listener, errorListener);
      this.headerValue = headerValue;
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
            return 28;
         case 1:
            return 29;
         case 2:
            return 85;
         case 3:
            return 117;
         case 4:
            return 73;
         case 5:
            return 104;
         default:
            return 15;
      }
   }

   @Override
   public HashMap<String, String> getHeaders() {
      HashMap<String, String> headers = new HashMap<>();
      if (this.headerValue != null) {
         headers.put(headerName, this.headerValue);
      }
      return headers;
   }
}
