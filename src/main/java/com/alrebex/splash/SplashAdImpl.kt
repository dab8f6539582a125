package com.alrebex.splash

import android.app.Activity
import android.view.View
import com.alrebex.core.TemplateAdController
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.out.RXGameListener
import com.alrebex.out.splash.RXSplashAd
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.rcommonlib.utils.ThreadUtils
import com.alrebex.tools.eventagent.EventTracker
import java.util.LinkedHashMap

/**
 * 开屏广告实现类
 */
class SplashAdImpl(
    unitId: String,
    /**
     * 请求ID
     */
    private val requestId: String
) : TemplateAdController(unitId), RXSplashAd {

    private var offer: OfferSplash? = null
    private val adUnitId = unitId
    private val helperLazy = lazy { SplashEventHandler() }

    private val helper: SplashEventHandler by helperLazy

    override fun getAdType(): Int = 3

    override fun getSplashView(activity: Activity): View? {
        val temId = template.templateId.toString()
        EventTracker.trackEvent(
            "rx_splash_getview",
            adUnitId,
            temId,
            null,
            requestId,
            unitCount,
            null
        )

        val isReady = isReady()
        var splashView: RXSplashView? = null
        ThreadUtils.whenTrue(isReady) {
            EventTracker.trackEvent(
                "rx_splash_sdk_ready",
                adUnitId,
                temId,
                offer!!.offerId,
                requestId,
                unitCount,
                LinkedHashMap<String, Any>().apply { put("isReady", isReady) }
            )
            val splashHelper = helper
            val offerSplash = offer!!
            offerSplash.templateId = template.templateId.toString()
            splashHelper.setOfferSplash(offerSplash)
            splashHelper.setRequestId(requestId)
            splashView = RXSplashView(setting, template, activity).apply {
                bindOffer(offer!!)
                renderView()
            }
            splashView!!.setEventListener(helper)
        }.otherwise {
            EventTracker.trackEvent(
                "rx_splash_sdk_ready",
                adUnitId,
                temId,
                null,
                requestId,
                unitCount,
                LinkedHashMap<String, Any>().apply { put("isReady", isReady) }
            )
        }
        if (!isReady) {
            return null
        }
        return splashView
    }

    override fun isReady(): Boolean {
        offer = SplashRepository.getShowOffer(setting, adUnitId)
        val temId = template.templateId.toString()
        return ThreadUtils.whenTrue(offer != null) {
            EventTracker.trackEvent(
                "rx_splash_ready",
                adUnitId,
                temId,
                offer!!.offerId,
                requestId,
                unitCount,
                LinkedHashMap<String, Any>().apply { put("isReady", true) }
            )
        }.otherwise {
            EventTracker.trackEvent(
                "rx_splash_ready",
                adUnitId,
                temId,
                null,
                requestId,
                unitCount,
                LinkedHashMap<String, Any>().apply { put("isReady", false) }
            )
        }
    }

    override fun setEventListener(eventListener: RXSplashEventListener) {
        helper.setSplashListener(eventListener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        helper.setGameListener(listener)
    }
}
