package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.http.HttpClient
import com.alrebex.out.RXAdInfo
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.tools.Encryption
import com.alrebex.tools.AdRequestParams
import org.json.JSONException
import org.json.JSONObject

abstract class BiddingAdController(private val unitId: String, private val bidFloor: Double) :
    TemplateAdController(unitId) {

    abstract fun onError(what: String, error: RXError)

    @Throws(JSONException::class)
    abstract fun onSuccess(what: String, json: String)

    protected fun buildRequestId(): String {
        return Encryption.getMD5ForString("${RXSDK.getRXUid()}_${System.currentTimeMillis()}")
    }

    open fun prepare() {
        refreshTemplate()
    }

    private fun onResponse(what: String, ori: String) {
        try {
            val obj = JSONObject(ori)
            val status = obj.optInt("status", -9999)
            val msg = obj.optString("msg", "unknown")
            when (status) {
                1 -> {
                }

                1006 -> {
                    onError(what, RXError.APP_ID_NOT_MATCH)
                    return
                }

                else -> {
                    onError(what, RXError("$status", msg))
                    return
                }
            }
            val dataObj = obj.optJSONObject("data")
            dataObj?.optJSONArray("ad_info")?.run {
                RequestTimesRepository.refreshRequestTimes(unitId)
                if (length() > 0) {
                    onSuccess(what, toString())
                } else {
                    onError(what, RXError.NOT_BID)
                }
            } ?: onError(what, RXError(status, msg))
        } catch (e: JSONException) {
            onError(what, RXError.SERVE_ERROR)
        }
    }

    protected fun requestFromServer(what: String = "") {
        val requestTimes = RequestTimesRepository.incrementRequestTimes(unitId)
        HttpClient.request(
            "https://stsdk.adserver.example/sdk/v1",
            AdRequestParams.buildAdRequestParams(getAdType(), unitId, bidFloor, requestTimes),
            object : RCustomResponseListener<String>() {

                override fun onRequestFailed(code: Int, response: Response<String>?) {
                    onError(what, RXError(code, response?.get()))
                }

                override fun onCodeError(code: Int, response: Response<String>?) {
                    onError(what, RXError(code, response?.get()))
                }

                override fun onRequestSucceed(code: Int, response: Response<String>?) {
                    response ?: return
                    if (response.responseCode() == 204) {
                        onError(what, RXError.NOT_BID)
                        RequestTimesRepository.refreshRequestTimes(unitId)
                    } else {
                        onResponse(what, response.get())
                    }
                }
            }
        )
    }

    protected fun applyPrice(adInfo: RXAdInfo, offer: OfferBase) {
        adInfo.price = offer.price
    }
}
