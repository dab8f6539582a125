/*
 * Turns a failed Volley request into a text error and hands it to the callback held by the wrapped
 * OfferwallUrlRequest.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorMessageAdapter implements Response.ErrorListener {
    final OfferwallUrlRequest callback;

    ErrorMessageAdapter(OfferwallUrlRequest request) {
        super();
        this.callback = request;
    }

    @Override  // com.android.volley.Response$ErrorListener
    public void onErrorResponse(VolleyError error) {
        // Prefixing with an empty string turns a null message into the text "null".
        this.callback.callback.onError("" + error.getMessage());
    }
}
