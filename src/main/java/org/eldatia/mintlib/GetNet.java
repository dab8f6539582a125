package org.eldatia.mintlib;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's values kept at sign-in (token, server time offset, the offer-wall config) and their readers.
 */
public class GetNet {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    static void putValue(String key, String value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    static String getValue(String key) {
        return values.get(key);
    }

    static String readValue(String key) {
        return values.get(key);
    }

    /** Server time in ms: now plus the offset kept at sign-in. */
    public static long serverTime(Context context) {
        String offset = values.get("offset");
        return System.currentTimeMillis() + (offset == null ? 0 : Long.parseLong(offset));
    }

    public static ArrayList<HashMap<String, String>> webInfos(Context context) {
        return list("infos_web");
    }

    public static ArrayList<HashMap<String, String>> cpiInfos() {
        return list("infos_cpi");
    }

    public static ArrayList<HashMap<String, String>> apiInfos() {
        return list("infos_api");
    }

    /** The named SDK's entry of a config blob (a JSON object of objects), with only the given keys. */
    public static HashMap<String, String> sdkInfo(String key, String name, String[] keys) {
        HashMap<String, String> out = new HashMap<>();
        try {
            JSONObject sdk = new JSONObject(values.get(key)).getJSONObject(name);
            for (String k : keys) out.put(k, sdk.optString(k));
        } catch (Exception ignored) {
        }
        return out;
    }

    static String query(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** Keeps the values of an array of {"key","value"} objects. */
    static void handleArray(Context context, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) putValue(o.optString("key"), o.optString("value"));
        }
    }

    /** The API wall's config (an element of "infos_api") with the given id. */
    static JSONObject getContextValue(Context context, String id) {
        try {
            JSONArray array = new JSONArray(values.get("infos_api"));
            for (int i = 0; i < array.length(); i++) {
                if (id.equals(array.getJSONObject(i).optString("id"))) return array.getJSONObject(i);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** "link@@@text" as {link, text}. */
    static String[] extractLink(String value) {
        return value.split("@@@", 2);
    }

    private static ArrayList<HashMap<String, String>> list(String key) {
        ArrayList<HashMap<String, String>> out = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(values.get(key));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    map.put(k, o.optString(k));
                }
                out.add(map);
            }
        } catch (Exception ignored) {
        }
        return out;
    }
}
