package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativeicon.RXNativeIconAd
import com.alrebex.out.nativeicon.RXNativeIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

internal class NativeIconAdImpl(
    private val requestId: String,
    mNativeIconInfo: OfferNativeIcon
) : RXNativeIconAd {

    private var impressionTracked = false

    private var nativeIconInfo: OfferNativeIcon = mNativeIconInfo

    private val adInfo by lazy {
        RXAdInfo(nativeIconInfo.unitId)
    }

    private val eventDispatcher = NativeIconEventDispatcher(requestId, nativeIconInfo)

    private val adapter: NativeIconResponse by lazy {
        val iconResponse = NativeIconResponse(nativeIconInfo, adInfo)
        // a refreshed offer replaces the current one and counts as a new impression
        iconResponse.setOfferCallback {
            eventDispatcher.onRefresh(adInfo, it.image)
            setNativeIconInfo(it)
            trackImpression(it)
            iconResponse.setOffer(it)
        }
        return@lazy iconResponse
    }

    override fun click() {
        eventDispatcher.updateNativeIconInfo(nativeIconInfo)
        eventDispatcher.trackClickToShow()
        val clickManager = ClickManager(nativeIconInfo.unitId)
        clickManager.performClick(
            nativeIconInfo,
            object : OnClickJumpListener {
                override fun onClickJumpFailure(
                    pClickableBeanInterface: ClickInfo?,
                    jumpResult: ClickInfo.ClickResult?
                ) {
                    eventDispatcher.onClickJumpFailure(pClickableBeanInterface, jumpResult)
                    eventDispatcher.onAdShowFailure(adInfo, RXError.AD_LOAD_TIMEOUT)
                }

                override fun onClickJumpSuccess(
                    pClickableBeanInterface: ClickInfo?,
                    jumpResult: ClickInfo.ClickResult?
                ) {
                    eventDispatcher.onClickJumpSuccess(pClickableBeanInterface, jumpResult)
                    eventDispatcher.onAdShowSuccess(adInfo)
                }

                override fun onJump2TargetFailure(
                    pClickableBeanInterface: ClickInfo?,
                    jumpResult: ClickInfo.ClickResult?
                ) {
                    eventDispatcher.onJump2TargetFailure(pClickableBeanInterface, jumpResult)
                }

                override fun onJump2TargetSuccess(
                    pClickableBeanInterface: ClickInfo?,
                    jumpResult: ClickInfo.ClickResult?
                ) {
                    eventDispatcher.onJump2TargetSuccess(pClickableBeanInterface, jumpResult)
                }

                override fun onStart(pClickableBeanInterface: ClickInfo?) {
                    // no-op
                }
            },
            object : JSInterfaceListenerAdapter() {
                override fun onRewarded() {
                    eventDispatcher.onRewarded(adInfo)
                }

                override fun onAdClosed() {
                    eventDispatcher.onClosed(adInfo)
                }

                override fun onInteractiveShowSuccess() {
                    eventDispatcher.onGameShow(adInfo)
                }

                override fun onPlayMaxTimes(gameId: String, times: Int) {
                    eventDispatcher.onGameStart(adInfo)
                }

            }
        )
        adapter.click()
    }

    override fun getIconResource(): String {
        if (!impressionTracked) {
            impressionTracked = true
            trackImpression(nativeIconInfo)
            adapter.scheduleShow()
        }
        return nativeIconInfo.image
    }

    override fun onImpression() {
        if (!impressionTracked) {
            impressionTracked = true
            trackImpression(nativeIconInfo)
            adapter.scheduleShow()
        }
    }

    override fun release() {
        adapter.cancelTimeout()
    }

    override fun setRXGameListener(listener: RXGameListener) {
        eventDispatcher.setGameListener(listener)
    }

    override fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener) {
        eventDispatcher.setNativeIconListener(pRXNativeIconEventListener)
    }

    fun getNativeIconInfo(): OfferNativeIcon = nativeIconInfo

    private fun setNativeIconInfo(pNativeIconInfo: OfferNativeIcon) {
        nativeIconInfo = pNativeIconInfo
    }

    fun trackImpression(mOfferNativeIcon: OfferNativeIcon) {
        try {
            EventTracker.trackEvent(
                "rx_native_icon_impression",
                mOfferNativeIcon.unitId,
                "",
                mOfferNativeIcon.offerId,
                mOfferNativeIcon.requestId,
                RequestTimesRepository.getRequestTimes(mOfferNativeIcon.unitId)
            )
            val array = JSONArray(mOfferNativeIcon.impressionUrl)
            val size = array.length()
            for (i in 0 until size) {
                val impUrl = array.getString(i)
                RXLogUtil.d("on track impress $impUrl")
                UrlTracker.track(impUrl)
            }
        } catch (e: JSONException) {
            // no-op
        }
    }
}
