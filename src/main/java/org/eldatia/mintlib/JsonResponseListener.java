package org.eldatia.mintlib;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonResponseListener implements Response.Listener<String> {
   private static final String[] keys;
   final ApiCallback listener;
   final Context context;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[7];
      String packed = "w{S}RIr\u0003owD\u0006ijAzF]\u0011YlEjV@cs\u007fL}\u0013]vl{D\u0006ijAzF]";
      int packedLength = 43;
      char chunkLength = '\u0007';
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
                        mask = 26;
                        break;
                     case 1:
                        mask = 30;
                        break;
                     case 2:
                        mask = 32;
                        break;
                     case 3:
                        mask = 14;
                        break;
                     case 4:
                        mask = 51;
                        break;
                     case 5:
                        mask = 46;
                        break;
                     default:
                        mask = 23;
                     }

                     chars[index] = (char)(mask ^ ch);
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
                  int nextCount;
                  int next;
                  if(firstSegment != 0) {
                     nextCount = count + 1;
                     decoded[count] = value;
                     offset = start + chunkLength;
                     if(offset < packedLength) {
                        chunkLength = packed.charAt(offset);
                        count = nextCount;
                        continue outer;
                     }

                     packed = "owD\u0004j\u007fS}";
                     packedLength = 8;
                     chunkLength = '\u0003';
                     next = -1;
                  } else {
                     nextCount = count + 1;
                     decoded[count] = value;
                     next = start + chunkLength;
                     if(next >= packedLength) {
                        keys = decoded;
                        break outer;
                     }

                     chunkLength = packed.charAt(next);
                  }

                  count = nextCount;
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

   JsonResponseListener(ApiCallback listener, Context context) {
      this.listener = listener;
      this.context = context;
   }

   @Override
   public void onResponse(String body) {
      int retryCount = GetAuth.retryCount;

      try {
         JSONObject response = new JSONObject(body);
         if(response.has(keys[4])) {
            int code = response.getInt(keys[2]);
            if(code < 1) {
               this.listener.onError(response.getInt(keys[2]), response.getString(keys[0]));
               if(retryCount == 0) {
                  return;
               }
            }
         }

         AuthClient.storeValue(this.context, keys[1], response.getString(keys[5]));
         AuthClient.storeValue(this.context, keys[6], response.getString("pass"));
         this.listener.onSuccess(keys[3]);
      } catch (Exception e) {
         this.listener.onError(0, "" + e.getMessage());
      }
   }
}
