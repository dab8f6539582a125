package com.alrebex.interstitial

import android.content.Intent
import com.alrebex.RXError
import com.alrebex.SdkContextHolder
import com.alrebex.core.TemplateAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.interstitial.RXInterstitialEventListener
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.playercommon.business.PlayerCacheManager
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.ViewHelper

class InterstitialAdImpl(
    unitId: String,
    val adInfo: RXAdInfo,
    bidFloor: Double
) : TemplateAdController(unitId), RXInterstitialAd {
    private val adUnitId = unitId

    init {
        InterstitialControllerRegistry.register(unitId, this)
    }

    val eventHandler = InterstitialEventHandler(adInfo, setting, bidFloor)
    
    override fun getAdType(): Int = 287

    override fun isReady(): Boolean = checkReadyCache { z, r, o, m ->
        reportReadiness(false, o, r, z, m)
    }

    override fun release() {
        InterstitialControllerRegistry.unregister(adUnitId)
    }

    override fun setInterstitialEventListener(listener: RXInterstitialEventListener) {
        eventHandler.setListener(listener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        eventHandler.setGameListener(listener)
    }
    
    override fun show() {
       checkReadyCache { ready, requestId, offerId, message ->

            val c = template.templateId.toString()
           EventTracker.trackEvent("rx_show_inter", adUnitId, c, offerId, requestId, unitCount)
           reportReadiness(true, offerId, requestId,  ready,  message)

           if (ready) {
                val context = SdkContextHolder.getInstance().context
                val i = Intent(context, RXInterstitialActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.putExtra("unit_id", adUnitId)
                context.startActivity(i)
               EventTracker.trackEvent("rx_show_inter_success", adUnitId, c, offerId, requestId, unitCount)
           } else {
                eventHandler.onShowFail(null, RXError.CACHE_NULL)
               EventTracker.trackEvent("rx_show_inter_failure", adUnitId, c, offerId, requestId, unitCount, message)
           }
       }
    }

    private fun reportReadiness(sdkCall: Boolean, offerId: String, requestId: String , isReady: Boolean, message:String) {
        val eventName = if ( sdkCall) "rx_inter_sdk_isReady" else "rx_inter_isReady"
        val extra = hashMapOf<String, Any>()
        extra["isReady"] = isReady
        if (message.isNotEmpty()) {
            extra["reason"] = message
        }
        val c = template.templateId.toString()
        EventTracker.trackEvent(eventName, adUnitId, c, offerId, requestId, unitCount, extra)
    }

    private fun checkReadyCache(cb: (ready:Boolean, requestId:String, offerId:String, message:String) -> Unit ) : Boolean {
        val offer = InterstitialRepository.getInterstitialByUnitId(adUnitId)
        var ready = false
        var offerId = ""
        var requestId = ""
        var msg = ""
        if (offer != null) {
            offerId = offer.offerId
            requestId = offer.requestId
            if (ViewHelper.isVideoTemplate(template.templateId, offer.image)) {
                val context = SdkContextHolder.getInstance().context
                if (PlayerCacheManager.isUrlCached(context, offer.videoUrl)) {
                    ready = true
                } else {
                    msg = "video source not ready"
                }
            } else if (offer.image.isNotEmpty()) {
                ready = true
            } else {
                msg = "image null"
            }
        } else {
            msg = "cache ad is null"
        }
        cb(ready, requestId, offerId, msg)
        return ready
    }
}
