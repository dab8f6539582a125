package com.alvarel.sdkone.offerwall

import android.util.Log
import com.alvarel.sdkone.offerwall.models.OfferWallInitListener
import com.android.volley.Response
import com.android.volley.VolleyError

/** The service's answer to the init report: marks the wall initialised and tells the host. */
class TrackingCallback(
    private val holder: OfferWallState,
    private val initStartTime: Long,
    private val listener: OfferWallInitListener,
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        holder.initialised = true
        Log.d("OfferWall", "init done in " + (System.currentTimeMillis() - initStartTime) + " ms")
        listener.onInitSuccess()
    }

    override fun onErrorResponse(error: VolleyError) {
        val code = error.networkResponse?.statusCode
        listener.onInitFailed(if (code != null) "init refused: HTTP $code" else "init failed: $error")
    }
}
