package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import org.json.JSONObject;

class AuthClient {
    private static final String[] strings;
    static boolean offlineMode = false;
    static boolean disabled = false;

    // Decodes the masked string table.
    static {
        String[] decoded = new String[5];
        String packed = "\u001b#4\"*^\u001b:f$%*\r\r%)&<*IO&(e#'D\u001ci( #8B\u001d\"$\u001b#4\"*^\u001b:f$%*\r\r%)&<*IO&(e#'D\u001ci( #8B\u001d\"\u0006:#&%*Y\u0006:#&%*Y";
        int packedLength = 87;
        char chunkLength = '\u0024';
        int count = 0;
        int end = -1;
        outer: while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int pos = index;
                        while (true) {
                            char ch = chars[index];
                            int mod = pos % 7;
                            chars[index] = (char) (ch ^ (mod != 0
                                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 111 : 45 : 79 : 87 : 69 : 70
                                    : 73));
                            pos++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = pos;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end < packedLength) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "$/+##D\r\u0016518=H";
                            packedLength = 13;
                            count = nextCount;
                            chunkLength = '\r';
                            next = -1;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = packed.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(strings[4], 0);
    }

    static String getStored(Context context, String keyStr) {
        try {
            String addrS = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(strings[3], null);
            if (addrS == null) {
                return null;
            }
            String str = getPrefs(context).getString(Crypto.encodeWithChecksum(addrS, keyStr, true), null);
            if (str == null) {
                return null;
            }
            return Crypto.decodeWithChecksum(addrS, str, true);
        } catch (Exception e) {
            return null;
        }
    }

    static void storeValue(Context context, String content, String str) {
        String addrS = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(strings[3], null);
        if (addrS != null) {
            getPrefs(context).edit().putString(Crypto.encodeWithChecksum(addrS, content, true), Crypto.encodeWithChecksum(addrS, str, true)).commit();
        }
        GetNet.putValue(content, str);
    }

    static void sendRequest(Context context, String content, String cred, JsonCallback respListener) {
        boolean retrying = GetAuth.retryCount != 0;
        checks: {
            if (offlineMode && NetworkUtil.shouldIntercept()) {
                GetURL.sendIfNotEmpty(context, cred);
                if (!retrying) {
                    break checks;
                }
            }
            if (disabled && NetworkUtil.shouldIntercept()) {
                respListener.onError(0, strings[1]);
                return;
            }
        }
        GetURL.queue(context.getApplicationContext()).add(new AuthStringRequest(1, content, new StringResponseListener(respListener), new StringPostErrorForwarder(respListener), cred));
    }

    static void sendJsonRequest(Context context, String content, HashMap<String, String> hashMap, String cred, boolean tl, JsonCallback respListener) {
        boolean retrying = GetAuth.retryCount != 0;
        checks: {
            if (offlineMode && NetworkUtil.shouldIntercept()) {
                GetURL.sendIfNotEmpty(context, cred);
                if (!retrying) {
                    break checks;
                }
            }
            if (disabled && NetworkUtil.shouldIntercept()) {
                respListener.onError(0, strings[0]);
                return;
            }
        }
        JSONObject body = null;
        if (hashMap != null) {
            body = new JSONObject(hashMap);
        }
        GetURL.queue(context.getApplicationContext()).add(new HeaderJsonObjectRequest(1, content, body, new ConfigResponseListener(tl, context, respListener), new JsonPostErrorForwarder(respListener), cred));
    }

    static void removeStored(Context context, String str) {
        String addrS = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(strings[2], null);
        if (addrS != null) {
            getPrefs(context).edit().remove(Crypto.encodeWithChecksum(addrS, str, true)).commit();
        }
    }
}
