package com.alrebex.utils

import com.alrebex.rcommonlib.nohttp.NoHttp
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.rest.StringRequest
import com.alrebex.rcommonlib.utils.RXLogUtil

/** Fires the ads' tracking URLs (impression, notice, video events): a GET whose answer is not used. */
object UrlTracker {

    fun track(url: String?) {
        if (url.isNullOrEmpty()) return
        val request = StringRequest(url, RequestMethod.GET)
        NoHttp.getRequestQueueInstance().add(url.hashCode(), request, object : RCustomResponseListener<String>() {
            override fun onRequestSucceed(what: Int, response: Response<String>?) {}

            override fun onCodeError(what: Int, response: Response<String>?) {
                RXLogUtil.e("track url $url answered ${response?.responseCode()}")
            }

            override fun onRequestFailed(what: Int, response: Response<String>?) {
                RXLogUtil.e("track url $url failed: ${response?.exception}")
            }
        })
    }
}
