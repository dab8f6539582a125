/*
 * Behaves like FpVolleyErrorAdapter: any Volley failure reaches the ApiCallback as code -9 plus
 * the message.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FpVolleyErrorRelay implements Response.ErrorListener {
    final ApiCallback callback;

    FpVolleyErrorRelay(ApiCallback callback) {
        super();
        this.callback = callback;
    }

    @Override  // com.android.volley.Response$ErrorListener
    public void onErrorResponse(VolleyError error) {
        // A null message arrives as the text "null".
        this.callback.onError(-9, "" + error.getMessage());
    }
}
