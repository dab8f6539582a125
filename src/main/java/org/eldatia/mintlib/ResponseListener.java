package org.eldatia.mintlib;

import com.android.volley.Response;

class ResponseListener implements Response.Listener<String> {
    final RetryCallback callback;

    ResponseListener(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String s) {
    }
}
