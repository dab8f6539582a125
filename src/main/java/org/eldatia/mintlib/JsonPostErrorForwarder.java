/*
 * Adapts a Volley error listener so that any network failure reaches a JsonCallback as an error
 * with code -9.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JsonPostErrorForwarder implements Response.ErrorListener {

    final JsonCallback callback;

    JsonPostErrorForwarder(JsonCallback responseListener) {
        this.callback = responseListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Concatenating with an empty string means a null message arrives as the text "null"
        // rather than as null.
        this.callback.onError(-9, "" + error.getMessage());
    }
}
