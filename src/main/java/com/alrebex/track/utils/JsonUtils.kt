/*
 * Converts a flat JSON object string to a Map and a Map back to a JSON string.
 */
package com.alrebex.track.utils

import org.json.JSONObject

fun String.toMap(): Map<String, Any> {
    val json = JSONObject(this);
    val map = mutableMapOf<String, Any>()
    val keys = json.keys()
    while (keys.hasNext()) {
        val key = keys.next().toString()
        // Nested values stay JSONObject or JSONArray, and invalid input throws JSONException.
        map[key] = json.get(key)
    }
    return map
}

fun Map<String, Any?>.toJson(): String {
    val jsonObject = JSONObject(this)
    return jsonObject.toString()
}
