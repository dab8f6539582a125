package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorForwarder2 implements Response.ErrorListener {

    final JsonCallback callback;

    ErrorForwarder2(JsonCallback responseListener) {
        this.callback = responseListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onError(-9, "" + error.getMessage());
    }
}
