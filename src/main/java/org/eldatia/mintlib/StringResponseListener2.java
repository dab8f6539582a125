package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

class StringResponseListener2 implements Response.Listener<String> {
   private static final String[] keys;
   final ListenerHolder listener;
   final String action;
   final String dataKey;
   final String subKey;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[2];
      int offset = -1;
      int count = 0;
      char chunkLength = '\u0004';
      outer:
      while(true) {
         int start = offset + 1;
         char[] chars = "sD\u0010\u0009\u0004sD\u0010\u0009".substring(start, start + chunkLength).toCharArray();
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
                     mask = 29;
                     break;
                  case 1:
                     mask = 43;
                     break;
                  case 2:
                     mask = 126;
                     break;
                  case 3:
                     mask = 108;
                     break;
                  case 4:
                     mask = 84;
                     break;
                  case 5:
                     mask = 121;
                     break;
                  default:
                     mask = 111;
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
               if(offset < 9) {
                  chunkLength = "sD\u0010\u0009\u0004sD\u0010\u0009".charAt(offset);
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

   StringResponseListener2(ListenerHolder listener, String action, String dataKey, String subKey) {
      this.listener = listener;
      this.action = action;
      this.dataKey = dataKey;
      this.subKey = subKey;
   }

   @Override
   public void onResponse(String body) {
      int retryCount = GetAuth.retryCount;

      try {
         JSONObject response = new JSONObject(body);
         if(this.action.equals(keys[0])) {
            this.listener.listener.onSuccess(response.getString(this.dataKey));
            if(retryCount == 0) {
               return;
            }
         }

         if(this.subKey.equals(keys[1])) {
            this.listener.listener.onSuccess(response.getJSONObject(this.action).getString(this.dataKey));
            if(retryCount == 0) {
               return;
            }
         }

         this.listener.listener.onSuccess(response.getJSONObject(this.action).getJSONObject(this.subKey).getString(this.dataKey));
      } catch (Exception e) {
         this.listener.listener.onError(0, "" + e.getMessage());
      }
   }
}
