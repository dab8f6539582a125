package com.alrebex.playercommon.business

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.engine.InteractiveLoader
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

/**
 * 视频广告（插屏/激励视频）播放过程的回调：事件上报、展示/点击上报、视频埋点、关闭转互动
 */
open class PlayerCallback(
    private val adInfo: RXAdInfo,
    private val setting: Setting,
    private val bidFloor: Double
) {

    private var gameListener: RXGameListener? = null
    private var playStats: VideoPlayStats? = null
    private var rewarded = false
    private var noticeTracked = false
    private var reportedQuarter = 0

    /** 激励视频有关闭确认弹窗，插屏没有 */
    private val eventPrefix by lazy { if (hasCloseDialog()) "rx_rv" else "rx_inter" }

    /** 关闭转互动广告 */
    private val interactiveLoader by lazy {
        InteractiveLoader(if (hasCloseDialog()) 94 else 287, adInfo.unitId, setting, bidFloor)
    }

    open fun onShow(offer: OfferVideo?) {
        reportEvent("${eventPrefix}_showsuccess", offer)
        offer?.let { trackUrls(it.impressionUrl) }
        if (setting.close2Interactive == 1) {
            interactiveLoader.load()
        }
    }

    open fun onClick(offer: OfferVideo?, callback: () -> Unit) {
        if (offer == null) {
            callback()
            return
        }
        reportEvent("${eventPrefix}_click", offer)
        ClickManager(offer.unitId).performClick(offer, object : OnClickJumpListener {
            override fun onStart(pClickableBeanInterface: ClickInfo?) {
            }

            override fun onClickJumpSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
                reportEvent("${eventPrefix}_jump_success", offer)
            }

            override fun onClickJumpFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
                reportEvent("${eventPrefix}_jump_failure", offer)
            }

            override fun onJump2TargetSuccess(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
                reportEvent("${eventPrefix}_jump_target_succes", offer)
                callback()
            }

            override fun onJump2TargetFailure(pClickableBeanInterface: ClickInfo?, jumpResult: ClickInfo.ClickResult?) {
                reportEvent("${eventPrefix}_jump_target_failure", offer)
                callback()
            }
        }, object : JSInterfaceListenerAdapter() {
            override fun onInteractiveShowSuccess() {
                gameListener?.onGameShow(adInfo)
            }

            override fun onPlayMaxTimes(gameId: String, times: Int) {
                gameListener?.onGameStart(adInfo)
            }
        })
        // notice urls are reported for the first click only
        if (!noticeTracked) {
            noticeTracked = true
            trackUrls(offer.noticeUrl)
            reportEvent("${eventPrefix}_notice", offer)
        }
    }

    open fun onClose(offer: OfferVideo?) {
        reportEvent("${eventPrefix}_close", offer)
        playStats?.reportVideoClose()
    }

    open fun onShowFail(offer: OfferVideo?, error: RXError) {
        reportEvent("${eventPrefix}_showfailure", offer, error.msg)
    }

    open fun onRewarded() {
    }

    open fun isRewarded(): Boolean = rewarded

    open fun hasCloseDialog(): Boolean = false

    fun setGameListener(listener: RXGameListener) {
        gameListener = listener
    }

    fun onAdShow(offer: OfferVideo?) = onShow(offer)

    fun onAdClick(offer: OfferVideo?, callback: () -> Unit) = onClick(offer, callback)

    fun onAdClose(offer: OfferVideo?) = onClose(offer)

    fun onVideoStart(offer: OfferVideo?) {
        playStats = VideoPlayStats.fromJson(offer?.adTracking ?: "").also { it.reportVideoLoaded() }
    }

    fun onVideoPause(offer: OfferVideo?) {
        reportEvent("${eventPrefix}_pause", offer)
    }

    fun onVideoResume(offer: OfferVideo?) {
        reportEvent("${eventPrefix}_resume", offer)
    }

    fun onVideoProgress(offer: OfferVideo?, progress: Int) {
        playStats?.reportPlayPercent(progress)
        val quarter = progress / 25
        if (quarter > reportedQuarter) {
            reportedQuarter = quarter
            reportEvent("${eventPrefix}_showprogress", offer, (quarter * 25).toString())
        }
        if (progress >= 100 && !rewarded) {
            rewarded = true
            onRewarded()
        }
    }

    fun onVideoError(offer: OfferVideo?, error: RXError) = onShowFail(offer, error)

    fun onEndCardShow(offer: OfferVideo?) {
        reportEvent("${eventPrefix}_endcard", offer)
    }

    protected fun reportEvent(name: String, offer: OfferVideo?, reason: String? = null) {
        EventTracker.trackEvent(
            name, adInfo.unitId, offer?.templateId, offer?.offerId, offer?.requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId), reason
        )
    }

    /** 关闭时是否先展示互动广告 */
    protected fun shouldInterceptClose(): Boolean =
        setting.close2Interactive == 1 && interactiveLoader.hasOffer()

    protected fun closeInterceptor(): InteractiveLoader = interactiveLoader

    private fun trackUrls(urls: String) {
        try {
            val array = JSONArray(urls)
            for (i in 0 until array.length()) {
                UrlTracker.track(array.getString(i))
            }
        } catch (ignore: JSONException) {
        }
    }
}
