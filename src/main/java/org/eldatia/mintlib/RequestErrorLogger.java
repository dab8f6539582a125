/*
 * Volley error listener for AuthRequestHandler's request; it passes each failure to that handler's
 * ApiCallback as code -9.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RequestErrorLogger implements Response.ErrorListener {
    final AuthRequestHandler handler;

    RequestErrorLogger(AuthRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null error message becomes "null" through the string concatenation.
        this.handler.callback.onError(-9, "" + error.getMessage());
    }
}
