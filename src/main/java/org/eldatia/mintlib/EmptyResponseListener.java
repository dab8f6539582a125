/*
 * Acts as a Volley string listener that discards every successful response, so a reply has no
 * effect.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;

/**
 * A {@link com.android.volley.Response.Listener} that ignores the response.
 */
class EmptyResponseListener implements Response.Listener<String> {
    /**
     * Stored by the constructor but never read by onResponse.
     */
    final RetryCallback owner;

    EmptyResponseListener(RetryCallback sender) {
        this.owner = sender;
    }

    @Override
    public void onResponse(String s) {
    }
}
