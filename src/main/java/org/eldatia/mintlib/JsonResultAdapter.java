/*
 * Relays a JSON reply to the callback held by its AuthRetryFallback owner. Errors pass through
 * unchanged, and on success only the string under one decoded key is forwarded.
 */
package org.eldatia.mintlib;

import org.json.JSONObject;

class JsonResultAdapter implements JsonCallback {
    final AuthRetryFallback owner;
    private static final String resultKey = decode("0B%z");
        JsonResultAdapter(final AuthRetryFallback h) {owner = h;}
        @Override public void onError(final int status, final String error) {owner.callback.onError(status, error);}
        @Override public void onSuccess(final JSONObject response) {
          // A missing key makes getString throw, which becomes an error with status 0 and the
          // exception's message.
          try { owner.callback.onSuccess(response.getString(resultKey)); }
          catch(Exception e) { onError(0, ""+e.getMessage()); }
        }
    // XORs every character with a rotating seven-value key
    private static String decode(final String s) {
        final int[] key = {68, 39, 93, 14, 19, 85, 7};
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ key[i % 7]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
