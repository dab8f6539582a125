/*
 * Turns every network error into status -9 for the wrapped callback, with the error message passed
 * through GetURL.buildUrl as the text.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorResponseAdapter implements Response.ErrorListener {
    final StatusCallback callback;

    ErrorResponseAdapter(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onStatus(-9, GetURL.buildUrl(error.getMessage()));
    }
}
