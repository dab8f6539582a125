/*
 * Reports a Volley network failure to the error callback held by an UploadResponseHandler, always
 * with code 0.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
   final UploadResponseHandler callback;

   VolleyErrorListener(UploadResponseHandler callback) {
      this.callback = callback;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      error.printStackTrace();
      // Concatenating with "" means a null error message arrives as the text "null".
      this.callback.errorCallback.onError(0, "" + error.getMessage());
   }
}
