package com.alvarel.sdkone.offerwall

import android.content.Context
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

/** Sends the tracking data with the app key to the offer-wall service (base URL: setting "sdkone.server"). */
class TrackingReporter(private val context: Context) {
    fun report(appKey: String, data: Map<String, String>?, callback: TrackingCallback) {
        val url = System.getProperty("sdkone.server", "https://api.sdkone.example/") + "sdk/init"
        val request = object : StringRequest(Method.POST, url, callback, callback) {
            override fun getParams(): Map<String, String> = data.orEmpty() + ("app_key" to appKey)
        }
        Volley.newRequestQueue(context).add(request)
    }
}
