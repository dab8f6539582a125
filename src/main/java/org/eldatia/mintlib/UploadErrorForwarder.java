/*
 * Reports a failed image upload by logging the stack trace, then passing the error message to the
 * callback's listener as code 0.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorForwarder implements Response.ErrorListener {
    final ImageUploadCallback callback;

    UploadErrorForwarder(ImageUploadCallback imageUploadCallback) {
        this.callback=imageUploadCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        callback.listener.onError(0, ""+error.getMessage());
    }
}
