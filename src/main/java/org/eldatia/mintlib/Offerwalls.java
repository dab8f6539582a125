package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;

import java.util.Map;

import org.json.JSONObject;

public class Offerwalls {

    private static final String[] OB;
    private static String endpoint, cachedValue, sessionId, userName, clientKey, providerName;
    private static String[] offerIds;
    private static Map<String, String> extraParams;
    private static int pageLimit;

    // Decodes the string table.
    static {
        String[] decoded = new String[8];
        String source = "~1\u001d!'\u001e(z#\u0018\"f\u0002` \rG?\u0005m{\u0004*g5\u0015ma\u0003\u0007j?\u0004#|\u001f4\u0004n1\u0018)\u0001&";
        int limit = 44;
        char chunkLength = '\u000c';
        int index = 0;
        int position = -1;
        outer: while (true) {
            int start = position + 1;
            String chunk = source.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int charIndex = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int counter = charIndex;
                        while (true) {
                            char ch = chars[charIndex];
                            int slot = counter % 7;
                            int key;
                            if (slot != 0) {
                                if (slot != 1) {
                                    if (slot != 2) {
                                        if (slot != 3) {
                                            if (slot == 4) {
                                                key = 8;
                                            } else if (slot == 5) {
                                                key = 109;
                                            } else {
                                                key = 77;
                                            }
                                        } else {
                                            key = 77;
                                        }
                                    } else {
                                        key = 113;
                                    }
                                } else {
                                    key = 80;
                                }
                            } else {
                                key = 9;
                            }
                            chars[charIndex] = (char) (ch ^ key);
                            counter++;
                            if (length != 0) {
                                break;
                            }
                            charIndex = length;
                        }
                        charIndex = counter;
                        decoding = 0;
                        continue;
                    }
                    if (length <= charIndex) {
                        String value = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            position = start + chunkLength;
                            if (position < limit) {
                                chunkLength = source.charAt(position);
                                index = nextIndex;
                                continue outer;
                            }
                            source = "e9\u001c$|\u0004o?\u0003 ";
                            limit = 10;
                            next = -1;
                            index = nextIndex;
                            chunkLength = '\u0005';
                        } else {
                            int nextIndex = index + 1;
                            decoded[index] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                OB = decoded;
                                offerIds = new String[0];
                                providerName = Offerwalls.OB[7];
                                break outer;
                            }
                            chunkLength = source.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = source.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    public static void api(Context context, String key, onResponse cb) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        endpoint = GetNet.readValue(OB[3]);
        userName = GetAuth.user(context);
        clientKey = GetNet.readValue(OB[1]);
        cachedValue = prefs.getString(OB[4], "");
        String limitRaw = GetNet.readValue(OB[6]);
        if (limitRaw == null) limitRaw = "0";
        pageLimit = Integer.parseInt(limitRaw);
        sendCredentialRequest(context, new OfferwallResponse(context, key, cb));
    }

    private static String extractJsonValue(JSONObject json, String path) {
        int retries = GetAuth.retryCount;
        String[] keys = path.split(OB[5]);
        String obj;
        if (keys.length == 1) {
            obj = json.optString(keys[0]);
            if (retries == 0) return obj;
        } else {
            obj = "";
        }
        if (keys.length == 2) {
            obj = json.optJSONArray(keys[0]).optString(Integer.parseInt(keys[1]));
            if (retries == 0) return obj;
        }
        if (keys.length == 3)
            obj = json.optJSONArray(keys[0]).optJSONObject(Integer.parseInt(keys[1])).optString(keys[2]);
        return obj;
    }

    private static void loadAndDispatch(JSONObject config, Context context, OfferCallback callback) {
        GetURL.ensureSession(context, new OfferwallUrlRequest(config, callback, context));
    }

    private static void sendCredentialRequest(Context context, ApiCallback callback) {
        int retries = GetAuth.retryCount;
        String cred = GetAuth.cred(context);
        if (cred == null) {
            callback.onError(-1, OB[2]);
            if (retries == 0) return;
        }
        String endpoint = GetURL.baseUrl + OB[0];
        AuthStringRequest req = new AuthStringRequest(Request.Method.POST, endpoint, new OfferwallCredentialListener(callback),
                new NoOpErrorListener(), cred);
        GetURL.queue(context.getApplicationContext()).add(req);
    }

    static String setSessionId(String s) { sessionId = s; return s; }
    static Map setExtraParams(Map m) { extraParams = m; return m; }
    static String setProviderName(String s) { providerName = s; return s; }
    static String[] setOfferIds(String[] a) { offerIds = a; return a; }
    static void dispatchResponse(JSONObject conf, Context ctx, OfferCallback cb) {
        loadAndDispatch(conf, ctx, cb);
    }
    static String readJsonValue(JSONObject conf, String path) {
        return extractJsonValue(conf, path);
    }
    static String getUserName() { return userName; }
    static String getCachedValue() { return cachedValue; }
    static int getPageLimit() { return pageLimit; }
    static String getSessionId() { return sessionId; }
    static String getClientKey() { return clientKey; }
    static Map getExtraParams() { return extraParams; }
    static String getEndpoint() { return endpoint; }
    static String[] getOfferIds() { return offerIds; }
    static String getProviderName() { return providerName; }
}
