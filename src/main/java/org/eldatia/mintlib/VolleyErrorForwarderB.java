/*
 * Forwards a Volley request error to the holder's listener as code 0 with the error's message.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorForwarderB implements Response.ErrorListener {
    final ListenerHolder holder;

    VolleyErrorForwarderB(ListenerHolder listenerHolder) {
        this.holder=listenerHolder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null message arrives as the text null.
        holder.listener.onError(0,""+error.getMessage());
    }
}
