package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResponseCallback implements JsonCallback {
   private static final String listKey;
   final LoginRetryHandler callback;

   // Decodes the XOR-masked string constant.
   static {
      char[] chars = "\\\u001b\u001e\u000e\r".toCharArray();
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
                  mask = 41;
                  break;
               case 1:
                  mask = 104;
                  break;
               case 2:
                  mask = 123;
                  break;
               case 3:
                  mask = 124;
                  break;
               case 4:
                  mask = 126;
                  break;
               case 5:
                  mask = 93;
                  break;
               default:
                  mask = 52;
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

      listKey = (new String(chars)).intern();
   }

   ListResponseCallback(LoginRetryHandler callback) {
      this.callback = callback;
   }

   @Override
   public void onError(int code, String message) {
      this.callback.callback.onError(code, message);
   }

   @Override
   public void onSuccess(JSONObject response) {
      int retryCount = GetAuth.retryCount;

      try {
         JSONArray items = response.getJSONArray(listKey);
         ArrayList<HashMap<String, String>> list = new ArrayList<>();
         // Entries carrying a position are inserted at that position.
         boolean positioned = items.length() > 0 && items.getJSONObject(0).has("p");

         for(int index = 0; index < items.length(); ++index) {
            JSONObject item = items.getJSONObject(index);
            HashMap<String, String> entry = new HashMap<>();
            entry.put("n", item.getString("n"));
            entry.put("r", item.getString("r"));
            entry.put("a", item.getString("a"));
            entry.put("y", item.getString("y"));
            entry.put("u", item.getString("u"));
            if(positioned) {
               list.add(item.getInt("p"), entry);
               if(retryCount != 0) {
                  list.add(entry);
               }
            } else {
               list.add(entry);
            }

            if(retryCount != 0) {
               break;
            }
         }

         this.callback.callback.onSuccessListHashMap(list);
      } catch (Exception e) {
         this.callback.callback.onError(0, "" + e.getMessage());
      }
   }
}
