package com.alrebex.splash

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

class SplashEventHandler : RXSplashEventListener, RXGameListener {

    private var splashListener: RXSplashEventListener? = null
    private var gameListener: RXGameListener? = null
    private lateinit var offerSplash: OfferSplash
    private lateinit var requestId : String

    private var noticeTracked = false

    private fun trackImpressions(offer: OfferSplash) {
        try {
            val tmpArr = JSONArray(offer.impressionUrl)
            val length = tmpArr.length()
            for (i in 0 until length) {
                val url = tmpArr.getString(i)
                RXLogUtil.d("on track impress $url")
                UrlTracker.track(url)
            }
        } catch (ignore: JSONException) {
        }
    }

    override fun onClick(adInfo: RXAdInfo) {
        splashListener?.onClick(adInfo)
        EventTracker.trackEvent(
            "rx_splash_click",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mapOf("jump_url" to offerSplash.clickUrl, "open_type" to offerSplash.openType)
        )

        val clickableBean = ClickManager(offerSplash.unitId)
        clickableBean.performClick(offerSplash, object : OnClickJumpListener {
            override fun onClickJumpFailure(
                pClickableBeanInterface: ClickInfo?,
                jumpResult: ClickInfo.ClickResult?
            ) {
                RXLogUtil.d("click onClickJumpFailure")
                EventTracker.trackEvent(
                    "rx_splash_jump_failure",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId)
                    ,
                    mapOf(
                        "jump_url" to offerSplash.clickUrl,
                        "open_type" to offerSplash.openType,
                        "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                    )
                )
            }

            override fun onClickJumpSuccess(
                pClickableBeanInterface: ClickInfo?,
                jumpResult: ClickInfo.ClickResult?
            ) {
                RXLogUtil.d("click onClickJumpSuccess")
                EventTracker.trackEvent(
                    "rx_splash_jump_success",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId)
                    ,
                    mapOf(
                        "jump_url" to offerSplash.clickUrl,
                        "open_type" to offerSplash.openType,
                        "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                    )
                )
            }

            override fun onJump2TargetFailure(
                pClickableBeanInterface: ClickInfo?,
                jumpResult: ClickInfo.ClickResult?
            ) {
                RXLogUtil.d("click onJump2TargetFailure")
                EventTracker.trackEvent(
                    "rx_splash_jump_target_failure",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId)
                    ,
                    mapOf(
                        "jump_url" to offerSplash.clickUrl,
                        "open_type" to offerSplash.openType,
                        "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                    )
                )
            }

            override fun onJump2TargetSuccess(
                pClickableBeanInterface: ClickInfo?,
                jumpResult: ClickInfo.ClickResult?
            ) {
                RXLogUtil.d("click onJump2TargetSuccess")
                EventTracker.trackEvent(
                    "rx_splash_jump_target_success",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId)
                    ,
                    mapOf(
                        "jump_url" to offerSplash.clickUrl,
                        "open_type" to offerSplash.openType,
                        "unique_id" to pClickableBeanInterface?.adInfo?.uniqueId
                    )
                )
            }

            override fun onStart(pClickableBeanInterface: ClickInfo?) {
                RXLogUtil.d("click onStart")
            }

        }, object : JSInterfaceListenerAdapter() {
            override fun onInteractiveShowSuccess() {
                this@SplashEventHandler.onGameShow(adInfo)
            }

            override fun onPlayMaxTimes(gameId: String, times: Int) {
                this@SplashEventHandler.onGameStart(adInfo)
            }
        })

        // notice urls and the notice event are reported for the first click only
        if (noticeTracked) {
            return
        }
        noticeTracked = true
        trackNoticeUrls(offerSplash)
        EventTracker.trackEvent(
            "rx_splash_notice",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId)
            ,
            mapOf("jump_url" to offerSplash.clickUrl, "open_type" to offerSplash.openType)
        )
    }

    override fun onDismiss(adInfo: RXAdInfo) {
        splashListener?.onDismiss(adInfo)
    }

    override fun onGameShow(adInfo: RXAdInfo) {
        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {
        gameListener?.onGameStart(adInfo)
    }

    override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
        splashListener?.onShowFailure(adInfo, error)
        EventTracker.trackEvent(
            "rx_splash_show_failure",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mapOf(
                "reason" to error.toString()
            )
        )
    }

    override fun onShowSuccess(adInfo: RXAdInfo) {
        splashListener?.onShowSuccess(adInfo)
        EventTracker.trackEvent(
            "rx_splash_show_success",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId)
        )
        SplashRepository.deleteOffer(offerSplash.offerId, offerSplash.unitId)
        trackImpressions(offerSplash)
        OfferResourceRepository.updateResource(offerSplash)
    }

    private fun trackNoticeUrls(offer: OfferSplash) {
        try {
            val tmpArr = JSONArray(offer.noticeUrl)
            val length = tmpArr.length()
            for (i in 0 until length) {
                val url = tmpArr.getString(i)
                RXLogUtil.d("on track click $url")
                UrlTracker.track(url)
            }
        } catch (ignore: JSONException) {
        }
    }

    fun setSplashListener(eventListener: RXSplashEventListener?) {
        splashListener = eventListener
    }

    fun setGameListener(listener: RXGameListener) {
        gameListener = listener
    }

    fun setOfferSplash(pOfferSplash: OfferSplash) {
        offerSplash = pOfferSplash
    }

    fun setRequestId(pRequestId: String) {
        requestId = pRequestId
    }

    fun reportDismiss(adInfo: RXAdInfo, isClick: Boolean) {
        onDismiss(adInfo)
        EventTracker.trackEvent(
            "rx_splash_dismiss",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mapOf(
                "way" to isClick
            )
        )
    }

    fun onShake(adInfo: RXAdInfo) {
        EventTracker.trackEvent(
            "rx_splash_shack",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId)
        )
        onClick(adInfo)
    }
}
