package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

class ProfileCallback implements JsonCallback {
   private static final String[] keys;
   final AuthRetryErrorHandler handler;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[15];
      String packed = "";
      int packedLength = 61;
      char chunkLength = '\u0002';
      int offset = -1;
      int count = 0;
      outer:
      while(true) {
         int start = offset + 1;
         String chunk = packed.substring(start, start + chunkLength);
         int firstSegment = -1;
         while(true) {
            char[] chars = chunk.toCharArray();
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
                        mask = 18;
                        break;
                     case 1:
                        mask = 126;
                        break;
                     case 2:
                        mask = 121;
                        break;
                     case 3:
                        mask = 62;
                        break;
                     case 4:
                        mask = 126;
                        break;
                     case 5:
                        mask = 37;
                        break;
                     default:
                        mask = 122;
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
                  int next;
                  if(firstSegment != 0) {
                     int nextCount = count + 1;
                     decoded[count] = value;
                     offset = start + chunkLength;
                     if(offset < packedLength) {
                        chunkLength = packed.charAt(offset);
                        count = nextCount;
                        continue outer;
                     }

                     packed = "";
                     packedLength = 6;
                     next = -1;
                     count = nextCount;
                     chunkLength = '\u0003';
                  } else {
                     int nextCount = count + 1;
                     decoded[count] = value;
                     next = start + chunkLength;
                     if(next >= packedLength) {
                        keys = decoded;
                        break outer;
                     }

                     chunkLength = packed.charAt(next);
                     count = nextCount;
                  }

                  start = next + 1;
                  chunk = packed.substring(start, start + chunkLength);
                  firstSegment = 0;
                  break;
               }

               pending = 1;
            }
         }
      }
   }

   ProfileCallback(AuthRetryErrorHandler handler) {
      this.handler = handler;
   }

   @Override
   public void onError(int code, String message) {
      this.handler.callback.onError(code, message);
   }

   @Override
   public void onJsonResponse(JSONObject response) {
      try {
         HashMap<String, String> values = new HashMap<>();
         values.put(keys[5], response.getString(""));
         values.put(keys[4], response.getString(""));
         values.put(keys[1], response.getString(keys[9]));
         values.put(keys[2], response.getString(keys[0]));
         values.put(keys[7], response.getString(keys[11]));
         values.put(keys[12], response.getString(keys[3]));
         values.put(keys[13], response.getString(keys[14]));
         values.put(keys[8], response.getString(keys[6]));
         values.put(keys[10], response.getString(""));
         this.handler.callback.onSuccessHashMap(values);
      } catch (Exception e) {
         this.handler.callback.onError(0, "" + e.getMessage());
      }
   }
}
