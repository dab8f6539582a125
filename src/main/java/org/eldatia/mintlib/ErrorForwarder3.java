package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorForwarder3 implements Response.ErrorListener {
	final ResponseListener handler;

	ErrorForwarder3(ResponseListener handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.onError(-9, "" + error.getMessage());
	}
}
