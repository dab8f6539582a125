/*
 * Forwards each Volley error to the wrapped JsonCallback as onError with status -9.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StringPostErrorForwarder implements Response.ErrorListener {
	final JsonCallback handler;

	StringPostErrorForwarder(JsonCallback handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A null message becomes the string "null".
		handler.onError(-9, "" + error.getMessage());
	}
}
