/*
 * Loads one splash ad for an ad unit and reports the outcome through an RXSplashAdListener.
 * prepare() first uses a valid cached offer from SplashRepository; otherwise it asks the server
 * and waits up to tMaxTime seconds. Server replies arrive in onSuccess or onError, and a timeout
 * arrives in markFailed. All three paths share loadState and the timedOut flag. Success is
 * reported to the listener only after the offer's image has been preloaded. Every outcome is also
 * logged through EventTracker.
 */
package com.alrebex.splash

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.eventagent.EventTracker
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 开屏广告API
 */
class SplashAdLoader(
    /**
     * RXAdUnit id
     */
    unitId: String,
    /**
     * 加载超时时间
     */
    private val tMaxTime: Int = 5,
    bidFloor: Double,
    /**
     * 广告请求回调
     */
    private val listener: RXSdkAd.RXSplashAdListener
) : BiddingAdController(unitId, bidFloor) {
    private val adUnitId = unitId

    /**
     * 加载超时标记
     */
    private val timedOut = AtomicBoolean(false)

    /**
     * A new id is made on every prepare(). It tags each event of that load and is handed to
     * SplashAdImpl.
     */
    private var sessionId: String? = null

    private val adInfoLazy = lazy { RXAdInfo(adUnitId) }
    /**
     * One RXAdInfo is built on first use and reused by every listener callback of this loader.
     */
    private val lazyAdInfo by adInfoLazy

    override fun getAdType(): Int = 3

    /**
     * 请求广告
     */
    override fun prepare() {
        super.prepare()

        sessionId = buildRequestId()

        EventTracker.trackEvent(
            "rx_load_splash",
            adUnitId,
            template.templateId.toString(),
            null,
            sessionId,
            unitCount
        )
        // Reset before branching so that a timeout from an earlier load does not silence this
        // load's callbacks.
        timedOut.set(false)

        when {
            !RXSDK.isInitialized() -> notifyFailure(RXError.NOT_INITIALIZED)
            // A repeated call during a load reports AD_REQUESTING directly instead of going
            // through notifyFailure, so the running load's state and queue are left untouched.
            loadState == AdState.LOADING -> listener.failure(lazyAdInfo, RXError.AD_REQUESTING)
            else -> {
                loadState = AdState.LOADING

                // 从数据库加载本地缓存对象
                val cacheOffer = SplashRepository.getEffectiveOffer(setting, adUnitId)
                if (cacheOffer != null) {
                    // A cached offer skips both the network request and the timeout wait.
                    handleOffer(cacheOffer, true)  // 处理本地缓存中的广告数据
                } else {
                    requestFromServer()  // 请求服务器数据
                    // tMaxTime is in seconds, so the default of 5 waits 5000 ms.
                    awaitQueue(tMaxTime * 1000L)  // 超时监控
                }
            }
        }
    }

    /**
     * 接口请求失败回调
     */
    override fun onError(what: String, error: RXError) {
        notifyFailure(error)
    }

    /**
     * 接口请求成功回调
     */
    override fun onSuccess(what: String, json: String) {
        val offer = OfferSplash.build(adUnitId, json)
        if (offer != null) {
            // Stored before handling so that a later prepare() can find it through
            // getEffectiveOffer.
            SplashRepository.addOffer(offer)
            handleOffer(offer)  // 处理网络加载的广告数据
        } else {
            notifyFailure(
                RXError.AD_ERROR_OFFER
            )
        }
    }

    /**
     * 广告加载超时
     */
    override fun markFailed() {
        // 已加载完成或已失败时不再处理超时
        if (!(loadState == AdState.SUCCESS || loadState == AdState.FAILED)) {
            // Set before any callback so that a pending image preload or a later notifyFailure
            // stays silent toward the listener.
            timedOut.set(true)  // 标记为超时
            super.markFailed()
            listener.timeout(lazyAdInfo)  // 回调超时
            EventTracker.trackEvent(
                "rx_load_splash_timeout",
                adUnitId,
                template.templateId.toString(),
                null,
                sessionId,
                unitCount,
                LinkedHashMap<String, Any>().apply { put("reason", "Ad Load Timeout") }
            )
        }
    }

    /**
     * 处理广告对象
     */
    private fun handleOffer(offerSplash: OfferSplash, isCache: Boolean = false) {
        releaseQueue()  // 释放请求队列
        // SUCCESS is set when the offer is in hand, before the image loads, so a later markFailed
        // does nothing.
        loadState = AdState.SUCCESS  // 标记为广告加载完成
        ThreadHelper.post { preloadImage(offerSplash) }  // 预加载图片

        EventTracker.trackEvent(
            "rx_load_splash_success",
            adUnitId,
            template.templateId.toString(),
            offerSplash.offerId,
            sessionId,
            unitCount,
            LinkedHashMap<String, Any>().apply { put("is_cache", isCache) }
        )
    }

    private fun preloadImage(offerSplash: OfferSplash) {
        ImageLoadExt.preload(
            offerSplash.preloadImageUrl,
            SdkContextHolder.getInstance().context
        ) {
            // sessionId!! cannot be null here because prepare() assigns it before any offer is
            // handled.
            if (!timedOut.get()) {
                applyPrice(lazyAdInfo, offerSplash)  // 更新价格
                listener.success(lazyAdInfo, SplashAdImpl(adUnitId, sessionId!!))
            }
        }
    }

    /**
     * 回调失败监听，并释放资源
     */
    private fun notifyFailure(error: RXError) {
        releaseQueue()  // 释放请求队列
        loadState = AdState.FAILED  // 标记为加载失败
        // The failure event below is still tracked even when the listener is not called.
        if (!timedOut.get()) {
            listener.failure(lazyAdInfo, error)  // 回调失败
        }
        EventTracker.trackEvent(
            "rx_load_splash_failure",
            adUnitId,
            template.templateId.toString(),
            null,
            sessionId,
            unitCount,
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) }
        )
    }
}
