package com.alrebex.nativead

import android.view.View
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.repository.NativeRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativead.RXNativeEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

internal class NativeAdEventReporter(
    private val requestId: String, private val templateId: String
) {
    private var nativeListener: RXNativeEventListener? = null
    private var gameListener: RXGameListener? = null
    private var noticeSent = false

    private inner class ClickCallback(
        private val offer: OfferNative
    ) : OnClickJumpListener {

        override fun onClickJumpSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
            RXLogUtil.d("click onClickJumpSuccess")

            EventTracker.trackEvent(
                "rx_native_jump_success",
                unitId = offer.unitId,
                offerId = offer.offerId,
                temId = templateId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(offer.unitId),
                messageParams = mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                )
            )
        }

        override fun onClickJumpFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
            RXLogUtil.d("click onClickJumpFailure")

            EventTracker.trackEvent(
                "rx_native_jump_failure",
                unitId = offer.unitId,
                offerId = offer.offerId,
                temId = templateId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(offer.unitId),
                messageParams = mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId,
                    "reason" to jumpResult?.errorMessage
                )
            )
        }

        override fun onStart(pClickableBeanInterface: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }

        override fun onJump2TargetFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
            RXLogUtil.d("click onJump2TargetFailure")

            EventTracker.trackEvent(
                "rx_native_jump_target_failure",
                unitId = offer.unitId,
                offerId = offer.offerId,
                temId = templateId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(offer.unitId),
                messageParams = mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId,
                    "reason" to jumpResult?.errorMessage
                )
            )
        }

        override fun onJump2TargetSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
            RXLogUtil.d("click onJump2TargetSuccess")

            EventTracker.trackEvent(
                "rx_native_jump_target_success",
                unitId = offer.unitId,
                offerId = offer.offerId,
                temId = templateId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(offer.unitId),
                messageParams = mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                )
            )
        }
    }

    internal fun setNativeListener(pListener: RXNativeEventListener) {
        nativeListener = pListener
    }

    internal fun setGameListener(listener: RXGameListener) {
        gameListener = listener
    }

    internal fun reportRender(pOfferNative: OfferNative) {
        EventTracker.trackEvent(
            "rx_native_render",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId)
        )
    }

    internal fun reportRenderFail(pOfferNative: OfferNative,pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackEvent(
            "rx_native_render_failure",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId)
        )
        nativeListener?.onRenderFail(pAdInfo,pError)
    }

    internal fun reportRenderFailAd(pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackEvent(
            "rx_native_render_failure",
            unitId = pAdInfo.unitId,
            offerId = "",
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pAdInfo.unitId)
        )
        nativeListener?.onRenderFail(pAdInfo,pError)
    }

    internal fun reportRenderSuccess(pOfferNative: OfferNative, pView: View) {
        EventTracker.trackEvent(
            "rx_native_render_success",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId)
        )
        nativeListener?.onRenderSuccess(pView)
    }

    internal fun reportShow(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_show",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId)
        )
        nativeListener?.onAdShow(pAdInfo)
        trackImpressions(pOfferNative)

        saveOffer(pOfferNative)
        OfferResourceRepository.updateResource(pOfferNative)
    }

    internal fun handleClick(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_click",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            messageParams = mapOf(
                "jump_url" to pOfferNative.clickUrl,
                "open_type" to pOfferNative.openType
            )
        )
        nativeListener?.onAdClick(pAdInfo)
        val clickManager = ClickManager(pOfferNative.unitId)
        clickManager.performClick(pOfferNative, ClickCallback(pOfferNative), object : JSInterfaceListenerAdapter() {
            override fun onPlayMaxTimes(gameId: String, times: Int) {
                gameListener?.onGameStart(pAdInfo)
            }

            override fun onInteractiveShowSuccess() {
                gameListener?.onGameShow(pAdInfo)
            }
        })
        trackNotice(pOfferNative)
    }

    internal fun reportClose(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_close",
            unitId = pOfferNative.unitId,
            offerId = pOfferNative.offerId,
            temId = templateId,
            requestId = requestId,
            reqTimes = RequestTimesRepository.getRequestTimes(pOfferNative.unitId)
        )
        nativeListener?.onAdClose(pAdInfo)
    }

    private fun saveOffer(offer: OfferNative) {
        NativeRepository.deleteNative(offer.uniqueId)
    }

    private fun trackNotice(offer: OfferNative) {
        try {
            if (!noticeSent) {
                EventTracker.trackEvent(
                    "rx_native_notice",
                    unitId = offer.unitId,
                    offerId = offer.offerId,
                    temId = templateId,
                    requestId = requestId,
                    reqTimes = RequestTimesRepository.getRequestTimes(offer.unitId),
                    messageParams = mapOf(
                        "jump_url" to offer.clickUrl,
                        "open_type" to offer.openType
                    )
                )
                val urls = JSONArray(offer.noticeUrl)
                for (i in 0 until urls.length()) {
                    val url = urls.getString(i).also {
                        RXLogUtil.d("on track click $it")
                    }
                    UrlTracker.track(url)
                }
                noticeSent = true
            }
        } catch (e: JSONException) {
        }
    }

    private fun trackImpressions(offer: OfferNative) {
        try {
            val urls = JSONArray(offer.impressionUrl)
            for (i in 0 until urls.length()) {
                val url = urls.getString(i).also {
                    RXLogUtil.d("on track impress $it")
                }
                UrlTracker.track(url)
            }
        } catch (e: JSONException) {
        }
    }
}
