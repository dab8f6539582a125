package com.alrebex.engine

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferInteractive
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InteractiveRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.http.HttpClient
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.tools.Encryption
import com.alrebex.tools.AdRequestParams
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONException
import org.json.JSONObject

/**
 *<pre>
 *  描述：交互流程
 *</pre>
 */
class InteractiveLoader(
    private val adType: Int,
    private val unitId: String,
    private val setting: Setting,
    private val bidFloor: Double
) {
    private var interactiveOffer : OfferInteractive? = null
    private var requestId = ""

    fun hasOffer() = interactiveOffer != null

    fun load() {
        requestId = Encryption.getMD5ForString("${RXSDK.getRXUid()}_${System.currentTimeMillis()}")

        EventTracker.trackEvent("rx_c2i_load", unitId, null, null, requestId, 0, null)

        var offer = InteractiveRepository.getOfferByUnitId(unitId)
        if (offer != null) {
            if (offer.isCacheValid(setting)) {
                interactiveOffer = offer
                EventTracker.trackEvent(
                    "rx_c2i_load_success", unitId,
                    null, offer.offerId, requestId, 0
                )
            } else {
                InteractiveRepository.deleteOfferByUnitId(unitId)
                requestInteractive()
            }
        } else {
            requestInteractive()
        }
    }

    private fun requestInteractive() {
        val requestTimes = RequestTimesRepository.incrementRequestTimes(unitId)
        EventTracker.trackEvent(
            "rx_c2i_pre_load",
            unitId,
            null,
            null,
            requestId,
            requestTimes
        )

        val params = mutableMapOf<String, Any>()
        params.putAll(AdRequestParams.buildAdRequestParams(adType, unitId, bidFloor, requestTimes))
        params["inc_traffic"] = 1

        HttpClient.request(
            "https://stsdk.adserver.example/sdk/v1",
            params,
            object : RCustomResponseListener<String>() {
                override fun onRequestSucceed(code: Int, response: Response<String>?) {
                    response?.let {
                        if (it.responseCode() == 204) {
                            reportLoadFailure(RXError.NOT_BID)
                            RequestTimesRepository.refreshRequestTimes(unitId)
                        } else {
                            val ori = it.get()
                            parseResponse(ori)
                        }
                    }
                }

                override fun onRequestFailed(
                    code: Int,
                    response: Response<String>?
                ) {
                    reportLoadFailure(RXError(code, response?.get()))
                }

                override fun onCodeError(
                    code: Int,
                    response: Response<String>?
                ) {
                    reportLoadFailure(RXError(code, response?.get()))
                }
            }
        )
    }

    private fun parseResponse(ori: String) {
        try {
            val json = JSONObject(ori)
            val code = json.optInt("status", -9999)
            val message = json.optString("msg", "unknown")

            when (code) {
                1 -> {
                    val dataObj = json.optJSONObject("data")
                    val list = dataObj?.optJSONArray("ad_info")
                    if (list != null) {
                        RequestTimesRepository.refreshRequestTimes(unitId)
                        if (list.length() > 0) {
                            saveOffer(list.getJSONObject(0))
                        } else {
                            reportLoadFailure(RXError.NOT_BID)
                        }
                    } else {
                        reportLoadFailure(RXError(code, message))
                    }
                }
                1006 -> {
                    reportLoadFailure(RXError.APP_ID_NOT_MATCH)
                }
                else -> {
                    reportLoadFailure(RXError(code.toString(), message))
                }
            }
        } catch (e: JSONException) {
            reportLoadFailure(RXError.SERVE_ERROR)
        }
    }

    private fun reportLoadFailure(error: RXError) {
        EventTracker.trackEvent("rx_c2i_load_failure", unitId,
            null, null, requestId, 0,
            error.msg
        )
    }

    private fun saveOffer(json: JSONObject) {
        val offer = OfferInteractive()
        offer.fromJson(json)
        offer.unitId = unitId
        offer.requestId = requestId
        interactiveOffer = offer

        InteractiveRepository.cacheOffer(offer)

        EventTracker.trackEvent("rx_c2i_load_success", unitId, null, offer.offerId, requestId, 0)
    }

    fun show(clickCallback: (Boolean) -> Unit, closeCallback: () -> Unit) {
        if (interactiveOffer != null) {
            ClickManager(interactiveOffer !!.unitId).performClick(
                interactiveOffer !!,
                object :
                    OnClickJumpListener {
                    override fun onStart(pClickableBeanInterface: ClickInfo?) {

                    }

                    override fun onClickJumpSuccess(
                        pClickableBeanInterface: ClickInfo?,
                        jumpResult: ClickInfo.ClickResult?
                    ) {

                    }

                    override fun onClickJumpFailure(
                        pClickableBeanInterface: ClickInfo?,
                        jumpResult: ClickInfo.ClickResult?
                    ) {

                    }

                    override fun onJump2TargetSuccess(
                        pClickableBeanInterface: ClickInfo?,
                        jumpResult: ClickInfo.ClickResult?
                    ) {
                        clickCallback.invoke(true)
                        InteractiveRepository.deleteOfferByUnitId(unitId)
                    }

                    override fun onJump2TargetFailure(
                        pClickableBeanInterface: ClickInfo?,
                        jumpResult: ClickInfo.ClickResult?
                    ) {
                        clickCallback.invoke(false)
                    }

                },
                object : JSInterfaceListenerAdapter() {
                    override fun onAdClosed() {
                        closeCallback()

                        EventTracker.trackEvent(
                            "rx_c2i_close", unitId,
                            null, interactiveOffer?.offerId,
                            requestId, 0
                        )
                    }
                },
            )

            EventTracker.trackEvent(
                "rx_c2i_show", unitId,
                null, interactiveOffer?.offerId,
                requestId, 0
            )
        } else {
            clickCallback.invoke(false)
        }
    }

}
