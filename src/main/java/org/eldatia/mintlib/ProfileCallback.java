package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

class ProfileCallback implements JsonCallback {
   private static final String[] keys;
   final AuthRetryCallback handler;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[15];
      String packed = "b\u0016\u0016P\u001b\u0005w\u0013\u0018W\u0012\u0005b\u0016\u0016P\u001b\u0006s\u0008\u0018J\u001fW\u0004|\u001f\u0014[\u0002{\u001a\u0005~\u001b\u000f[\u0012\u0007q\u0011\u000cP\nW\u0003\u0005~\u001b\u000f[\u0012\u0005w\u0013\u0018W\u0012\u0006x\u0011\u0010P\u001bA\u0007q\u0011\u000cP\nW\u0003\u0006s\u0008\u0018J\u001fW";
      int packedLength = 80;
      char chunkLength = '\u0005';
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

                     packed = "q\u0011\u0010P\r\u0005q\u0011\u0010P\r";
                     packedLength = 11;
                     next = -1;
                     count = nextCount;
                     chunkLength = '\u0005';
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

   ProfileCallback(AuthRetryCallback handler) {
      this.handler = handler;
   }

   @Override
   public void onError(int code, String message) {
      this.handler.callback.onError(code, message);
   }

   @Override
   public void onSuccess(JSONObject response) {
      try {
         HashMap<String, String> values = new HashMap<>();
         values.put(keys[5], response.getString("id"));
         values.put(keys[4], response.getString("name"));
         values.put(keys[1], response.getString(keys[9]));
         values.put(keys[2], response.getString(keys[0]));
         values.put(keys[7], response.getString(keys[11]));
         values.put(keys[12], response.getString(keys[3]));
         values.put(keys[13], response.getString(keys[14]));
         values.put(keys[8], response.getString(keys[6]));
         values.put(keys[10], response.getString("joined"));
         this.handler.callback.onSuccessHashMap(values);
      } catch (Exception e) {
         this.handler.callback.onError(0, "" + e.getMessage());
      }
   }
}
