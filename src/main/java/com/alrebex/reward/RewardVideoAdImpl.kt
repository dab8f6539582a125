package com.alrebex.reward

import android.content.Intent

import com.alrebex.RXError
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.core.TemplateAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.PlayerCacheManager
import com.alrebex.tools.eventagent.EventTracker

import java.util.HashMap

class RewardVideoAdImpl(
    unitId: String, val callbackInfo: RXAdInfo, bidFloor: Double
) : TemplateAdController(unitId), RXRewardVideoAd {

    private val adUnitId = unitId

    init {
        RewardControllerRegistry.putController(unitId, this)
    }

    internal val callbackHelper = RewardVideoShowAd(callbackInfo, setting, bidFloor)
    var alertDialogText: String? = null
        private set

    override fun isReady(): Boolean = checkReady { ready, requestId, offerId, reason ->
        checkVideoSourceIsReady(false, offerId, requestId, ready, reason)
    }

    fun setAlertDialogTextDirect(text: String?) { alertDialogText = text }

    override fun release() {
        RewardControllerRegistry.removeController(adUnitId)
    }

    override fun setAlertDialogText(text: String) { alertDialogText = text }

    override fun setRXGameListener(listener: RXGameListener) {
        callbackHelper.setGameListener(listener)
    }

    override fun setRewardVideoEventListener(listener: RXRewardVideoEventListener) {
        callbackHelper.setListener(listener)
    }

    override fun show() {
        checkReady { ready, requestId, offerId, reason ->
            val templateId = getTemplate().templateId.toString()
            EventTracker.trackEvent("rx_show_rv", adUnitId, templateId, offerId, requestId, getUnitCount())
            checkVideoSourceIsReady(true, offerId, requestId, ready, reason)
            if (ready) {
                val ctx = SdkContextHolder.getInstance().context
                val intent = Intent(ctx, RXRewardVideoActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("unit_id", adUnitId)
                ctx.startActivity(intent)
                EventTracker.trackEvent("rx_show_rv_success", adUnitId, templateId, offerId, requestId, getUnitCount())
            } else {
                callbackHelper.onShowFail(null, RXError.CACHE_NULL)
                EventTracker.trackEvent("rx_show_rv_failure", adUnitId, templateId, offerId, requestId, getUnitCount(), reason)
            }
        }
    }

    private fun checkReady(onChecked: (ready: Boolean, requestId: String, offerId: String, reason: String) -> Unit): Boolean {
        val cache = RewardVideoRepository.getRewardVideoByUnitId(adUnitId)
        var ready = false
        var offerId = ""
        var requestId = ""
        var reason = ""
        if (cache != null) {
            requestId = cache.requestId
            offerId = cache.offerId
            ready = PlayerCacheManager.isUrlCached(SdkContextHolder.getInstance().context, cache.videoUrl)
            if (!ready) reason = "video source not ready"
        } else {
            reason = "cache ad is null"
        }
        onChecked(ready, requestId, offerId, reason)
        return ready
    }

    private fun checkVideoSourceIsReady(
        isSdkCheck: Boolean, offerId: String, requestId: String, isReady: Boolean, reason: String
    ) {
        val event = if (isSdkCheck) "rx_rv_sdk_isReady" else "rx_rv_isReady"
        EventTracker.trackEvent(event, adUnitId, getTemplate().templateId.toString(),
            offerId, requestId, getUnitCount(),
            HashMap<String, Any>().apply {
                put("isReady", isReady)
                if (reason.isNotEmpty()) put("reason", reason)
            })
    }

    override fun getAdType(): Int = 94
}
