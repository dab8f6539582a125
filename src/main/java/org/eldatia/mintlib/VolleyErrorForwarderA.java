package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorForwarderA implements Response.ErrorListener {
    final ImageUploadCallback callback;

    VolleyErrorForwarderA(ImageUploadCallback imageUploadCallback) {
        this.callback=imageUploadCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        callback.listener.onError(0, ""+error.getMessage());
    }
}
