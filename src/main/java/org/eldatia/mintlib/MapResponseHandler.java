/*
 * Turns a JSON success reply into a map holding its version and url strings, then hands the map to
 * the callback inside the PlainRequestCallback; errors from both paths go to that same callback.
 */
package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class MapResponseHandler implements JsonCallback {

    final PlainRequestCallback callbacks;

    MapResponseHandler(PlainRequestCallback plainRequestCallback) {
        this.callbacks = plainRequestCallback;
    }

    @Override
    public void onError(int code, String message) {
        this.callbacks.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            HashMap<String, String> map = new HashMap<>();

            map.put("version", jsonObject.getString("version"));
            map.put("url", jsonObject.getString("url"));

            this.callbacks.callback.onSuccessHashMap(map);

        } catch (JSONException jSONException) {
            // If either key is missing or not a string, getString throws before the map is
            // delivered, so the caller sees code 0 instead.
            this.callbacks.callback.onError(0, "" + jSONException.getMessage());
        }
    }
}
