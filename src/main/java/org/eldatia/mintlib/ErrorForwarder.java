/*
 * Forwards each Volley request failure to the ApiCallback as error code -9.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorForwarder implements Response.ErrorListener {
    final ApiCallback callback;

    ErrorForwarder(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Concatenating with "" turns a null message into the text "null".
        this.callback.onError(-9, "" + error.getMessage());
    }
}
