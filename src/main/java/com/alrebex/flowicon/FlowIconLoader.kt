/*
 * Loads a floating icon offer for one unit, either from cache or through the BiddingAdController
 * request, and hands the listener a FlowIconAdImpl. load records the session and refresh flag,
 * checks SDK initialisation and loading state, and marks the state LOADING. It then uses a cached
 * offer or calls requestFromServer, whose result arrives in onSuccess or onError. A ready offer
 * marks SUCCESS and queues an image preload, and the listener's success call happens only inside
 * that image callback. Failures set FAILED and call listener.failure, and isRefresh switches every
 * analytics event name between its refresh and load variants.
 */
package com.alrebex.flowicon

import com.alrebex.SdkContextHolder
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.repository.FlowIconRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.eventagent.EventTracker
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class FlowIconLoader(
    private val unitId: String,
    private val bidFloor: Double,
    private val listener: RXSdkAd.RXFlowIconAdListener
) : BiddingAdController(unitId, bidFloor) {

    companion object {
        /**
         * Keyed by unitId and shared by all loaders, so loaders for the same unit reuse one
         * FlowIconAdImpl and overwrite its offer and request id.
         */
        private val instances = ConcurrentHashMap<String, FlowIconAdImpl>()
    }

    /**
     * A plain prepare is a non-refresh load.
     */
    override fun prepare() {
        load(false)
    }

    private var sessionId: String = ""
    /**
     * Rewritten by each load call and read by chooseEventName, for example
     * "rx_flow_refresh_failure" versus "rx_flow_load_failure".
     */
    private var isRefresh = false

    /**
     * Created once per loader and reused for both success and failure callbacks.
     */
    private val adInfoLazy = lazy {
        RXAdInfo(unitId)
    }

    private val adInfo: RXAdInfo
        get() = adInfoLazy.value


    private fun chooseEventName(refresh: String, normal: String): String {
        return if (isRefresh) refresh else normal
    }

    override fun onError(what: String, error: RXError) {
        notifyError(error)
    }

    override fun onSuccess(what: String, json: String) {
        // The stored offer returned by addOfferAndGet is used, not freshOffer. A null from either
        // build or addOfferAndGet falls through to AD_ERROR_OFFER.
        OfferFlowIcon.build(unitId, json)?.let { freshOffer ->
            val offer = FlowIconRepository.addOfferAndGet(freshOffer)
            if (offer != null) {
                onOfferReady(offer, false)
                return
            }
        }

        notifyError(RXError.AD_ERROR_OFFER)
    }

    fun load(isRefresh: Boolean) {
        super.prepare()

        // The session id and refresh flag are set before the guards, so a rejected load still
        // reports its failure under the new session and the correct event name.
        this.sessionId = this@FlowIconLoader.buildRequestId()
        this.isRefresh = isRefresh

        // The load or refresh event is tracked before any check, so rejected calls are counted
        // too.
        EventTracker.trackEvent(
            chooseEventName("rx_flow_refresh", "rx_flow_load"),
            unitId,
            template.templateId.toString(),
            null,
            sessionId,
            unitCount
        )

        if (!RXSDK.isInitialized()) {
            notifyError(RXError.NOT_INITIALIZED)
            return
        }

        // 请求中
        if (loadState == AdState.LOADING) {
            notifyError(RXError.AD_REQUESTING)
            return
        }

        loadState = AdState.LOADING

        // 读取缓存
        val cacheOffer = FlowIconRepository.getEffectiveOfferByUnitId(setting, unitId)
        cacheOffer?.let {
            onOfferReady(it, true)
        } ?: run {
            // 如果缓存不可用, 发起请求
            requestFromServer()
        }
    }

    private fun onOfferReady(offer: OfferFlowIcon, isCache: Boolean) {
        // 成功
        loadState = AdState.SUCCESS
        // The preload is queued through ThreadHelper.post, so the success analytics event is
        // recorded before the listener is told of success.
        ThreadHelper.post {
            preloadImage(offer, this)
        }
        EventTracker.trackEvent(
            // 事件名
            chooseEventName("rx_flow_refresh_success", "rx_flow_load_success"),
            // unitId
            unitId,
            // 模板ID
            template.templateId.toString(),
            // Offer ID
            offer.offerId,
            // Request ID
            sessionId,
            // unitCount
            unitCount,
            // 额外键值对: 是否缓存
            LinkedHashMap<String, Any>().apply { put("is_cache", isCache) }
        )
    }

    private fun notifyError(error: RXError) {
        // 失败
        loadState = AdState.FAILED
        listener.failure(adInfo, error)
        EventTracker.trackEvent(
            // 事件名
            chooseEventName(
                "rx_flow_refresh_failure",
                "rx_flow_load_failure"
            ),
            // unitId
            unitId,
            // 模板ID
            template.templateId.toString(),
            // Offer ID
            null,
            // Request ID
            sessionId,
            // unitCount
            unitCount,
            // 额外键值对：原因
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) }
        )
    }

    private fun preloadImage(offer: OfferFlowIcon, loader: FlowIconLoader) {
        // listener.success and the price update run only inside the image load callback.
        ImageLoadExt.loadImage(offer.preloadImageUrl, SdkContextHolder.getInstance().context) {
            val key = loader.unitId
            // On the first callback for a unit, a new FlowIconAdImpl is registered under that
            // unit, and later callbacks reuse it.
            val ad = if (!instances.containsKey(key)) {
                instances[key] = FlowIconAdImpl(key)
                instances[key]!!
            } else {
                instances[key]!!
            }
            ad.setOffer(offer)
            ad.setRequestId(loader.sessionId)
            // Copies the offer's price onto the shared adInfo before it is passed to the listener.
            loader.applyPrice(loader.adInfo, offer)
            listener.success(loader.adInfo, ad)
        }
    }

    override fun getAdType(): Int {
        return 5
    }
}
