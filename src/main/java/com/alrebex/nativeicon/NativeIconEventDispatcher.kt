package com.alrebex.nativeicon

import android.util.Log
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.NativeIconRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativeicon.RXNativeIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

internal class NativeIconEventDispatcher(private val requestId: String, mNativeIconInfo: OfferNativeIcon): RXNativeIconEventListener,
    OnClickJumpListener, RXGameListener {

    private var noticeSent = false

    private var nativeIconInfo: OfferNativeIcon = mNativeIconInfo

    private var nativeIconListener: RXNativeIconEventListener? = null
    private var gameListener: RXGameListener? = null

    private fun trackNotice(mOfferNativeIcon: OfferNativeIcon) {
        try {
            if (noticeSent) {
                return
            }
            val eventType = "rx_native_icon_notice"
            val unitId = mOfferNativeIcon.unitId
            val offerId = mOfferNativeIcon.offerId
            val requestId = this@NativeIconEventDispatcher.requestId
            val requestTimes = RequestTimesRepository.getRequestTimes(mOfferNativeIcon.unitId)
            val extraParam = LinkedHashMap<String, Any?>().apply {
                put("jump_url", mOfferNativeIcon.clickUrl)
                put("open_type", mOfferNativeIcon.openType)
            }
            EventTracker.trackEvent(
                eventType,
                unitId,
                "",
                offerId,
                requestId,
                requestTimes,
                extraParam
            )
            val array = JSONArray(mOfferNativeIcon.noticeUrl)
            val size = array.length()
            for (i in 0 until size) {
                val noticeUrl = array.getString(i)
                RXLogUtil.d("on track click $noticeUrl")
                UrlTracker.track(noticeUrl)
            }
            noticeSent = true
        } catch (e: JSONException) {
            // no-op
        }
    }

    fun setNativeIconListener(pListener: RXNativeIconEventListener) {
        this.nativeIconListener = pListener
    }

    override fun onAdShowFailure(adInfo: RXAdInfo, adError: RXError) {
        val eventType = "rx_native_icon_click_to_show_failure"
        val unitId = nativeIconInfo.unitId
        val offerId = nativeIconInfo.offerId
        val requestId = this@NativeIconEventDispatcher.requestId
        val requestTimes = RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        val extraParam = LinkedHashMap<String, Any?>().apply {
            put("reason", adError.toString())
        }
        EventTracker.trackEvent(
            eventType,
            unitId,
            "",
            offerId,
            requestId,
            requestTimes,
            extraParam
        )
        val deleteResult = NativeIconRepository.deleteNativeIcon(nativeIconInfo.offerId, nativeIconInfo.unitId)
        Log.i("AdKit_SDK", "native icon delete result $deleteResult")
        nativeIconListener?.onAdShowFailure(adInfo, adError)
    }

    override fun onAdShowSuccess(adInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_icon_click_to_show_success",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        )
        val deleteResult = NativeIconRepository.deleteNativeIcon(nativeIconInfo.offerId, nativeIconInfo.unitId)
        Log.i("AdKit_SDK", "native icon delete result $deleteResult")
        nativeIconListener?.onAdShowSuccess(adInfo)
        OfferResourceRepository.updateResource(nativeIconInfo)
    }

    override fun onClickJumpFailure(
        pClickableBeanInterface: ClickInfo?,
        jumpResult: ClickInfo.ClickResult?
    ) {
        RXLogUtil.d("click onClickJumpFailure")
        val eventType = "rx_native_icon_jump_failure"
        val unitId = nativeIconInfo.unitId
        val offerId = nativeIconInfo.offerId
        val requestId = this@NativeIconEventDispatcher.requestId
        val requestTimes = RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        val extraParam = LinkedHashMap<String, Any?>().apply {
            put("jump_url", nativeIconInfo.clickUrl)
            put("open_type", nativeIconInfo.openType)
            put("unique_id", pClickableBeanInterface?.adInfo?.uniqueId)
            put("reason", jumpResult?.errorMessage)
        }
        EventTracker.trackEvent(
            eventType,
            unitId,
            "",
            offerId,
            requestId,
            requestTimes,
            extraParam
        )
    }

    override fun onClickJumpSuccess(
        pClickableBeanInterface: ClickInfo?,
        jumpResult: ClickInfo.ClickResult?
    ) {
        RXLogUtil.d("click onClickJumpSuccess")
        val eventType = "rx_native_icon_jump_success"
        val unitId = nativeIconInfo.unitId
        val offerId = nativeIconInfo.offerId
        val requestId = this@NativeIconEventDispatcher.requestId
        val requestTimes = RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        val extraParam = LinkedHashMap<String, Any?>().apply {
            put("jump_url", nativeIconInfo.clickUrl)
            put("open_type", nativeIconInfo.openType)
            put("unique_id", pClickableBeanInterface?.adInfo?.uniqueId)
        }
        EventTracker.trackEvent(
            eventType,
            unitId,
            "",
            offerId,
            requestId,
            requestTimes,
            extraParam
        )
    }

    override fun onClosed(adInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_icon_on_close",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null
        )
        nativeIconListener?.onClosed(adInfo)
    }

    override fun onGameShow(adInfo: RXAdInfo) {
        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {
        gameListener?.onGameStart(adInfo)
    }

    override fun onJump2TargetFailure(
        pClickableBeanInterface: ClickInfo?,
        jumpResult: ClickInfo.ClickResult?
    ) {
        RXLogUtil.d("click onJump2TargetFailure")
        val eventType = "rx_native_icon_jump_target_failure"
        val unitId = nativeIconInfo.unitId
        val offerId = nativeIconInfo.offerId
        val requestId = this@NativeIconEventDispatcher.requestId
        val requestTimes = RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        val extraParam = LinkedHashMap<String, Any?>().apply {
            put("jump_url", nativeIconInfo.clickUrl)
            put("open_type", nativeIconInfo.openType)
            put("unique_id", pClickableBeanInterface?.adInfo?.uniqueId)
            put("reason", jumpResult?.errorMessage)
        }
        EventTracker.trackEvent(
            eventType,
            unitId,
            "",
            offerId,
            requestId,
            requestTimes,
            extraParam
        )
    }

    override fun onJump2TargetSuccess(
        pClickableBeanInterface: ClickInfo?,
        jumpResult: ClickInfo.ClickResult?
    ) {
        RXLogUtil.d("click onJump2TargetSuccess")
        val eventType = "rx_native_icon_jump_target_success"
        val unitId = nativeIconInfo.unitId
        val offerId = nativeIconInfo.offerId
        val requestId = this@NativeIconEventDispatcher.requestId
        val requestTimes = RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        val extraParam = LinkedHashMap<String, Any?>().apply {
            put("jump_url", nativeIconInfo.clickUrl)
            put("open_type", nativeIconInfo.openType)
            put("unique_id", pClickableBeanInterface?.adInfo?.uniqueId)
        }
        EventTracker.trackEvent(
            eventType,
            unitId,
            "",
            offerId,
            requestId,
            requestTimes,
            extraParam
        )
    }

    override fun onRefresh(adInfo: RXAdInfo, imgUrl: String) {
        EventTracker.trackEvent(
            "rx_native_icon_on_refresh",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null
        )
        nativeIconListener?.onRefresh(adInfo, imgUrl)
    }

    override fun onRewarded(adInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_native_icon_on_reward",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null
        )
        nativeIconListener?.onRewarded(adInfo)
    }

    override fun onStart(pClickableBeanInterface: ClickInfo?) {
        // no-op
    }

    fun setGameListener(listener: RXGameListener) {
        gameListener = listener
    }

    fun updateNativeIconInfo(pNativeIconInfo: OfferNativeIcon) {
        if (pNativeIconInfo != nativeIconInfo) {
            noticeSent = false
        }
        this.nativeIconInfo = pNativeIconInfo
    }

    fun trackClickToShow() {
        trackNotice(nativeIconInfo)
        EventTracker.trackEvent(
            "rx_native_icon_click_to_show",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null
        )
    }
}
