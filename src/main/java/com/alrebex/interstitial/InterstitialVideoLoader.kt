/*
 * Loads one interstitial offer for a unit. It prefers a locally stored copy and otherwise asks the
 * server through the BiddingAdController base, whose results arrive in onSuccess (response body)
 * or onError. prepare starts each load: it tracks the attempt, rejects it if the SDK is not
 * initialized or a load is already running, and otherwise sets LOADING. processOffer picks the
 * video or image path, stores the offer and, for video, makes sure the file is in the player
 * cache. Only then does notifySuccess move loadState to SUCCESS and hand the listener the shared
 * InterstitialAdImpl.
 */
package com.alrebex.interstitial

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.playercommon.business.PlayerCacheManager
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.ViewHelper
import org.json.JSONArray

/**
 * Interstitial video loading engine. Routes through the cache,
 * or requests from server if no valid cache is available.
 */
internal class InterstitialVideoLoader(
    unitId: String,
    bidFloor: Double,
    private val listener: RXSdkAd.RXInterstitialAdListener,
) : BiddingAdController(unitId, bidFloor) {

    /**
     * Copy of the constructor unitId, used for every repository lookup, every tracked event, and
     * stamped onto offers parsed from the server.
     */
    private val oriUnitId = unitId
    private val adInfo = RXAdInfo(unitId)
    /**
     * Built on the first notifySuccess; every later success hands the listener this same instance.
     */
    private val controller by lazy { InterstitialAdImpl(unitId, adInfo, bidFloor) }

    override fun getAdType(): Int = 287
    /**
     * Regenerated at the start of every prepare and written into each tracked event and each
     * server offer, so all events of one load share an id.
     */
    private var requestId = ""

    /**
     * Both early returns report failure without touching loadState, so a rejected duplicate call
     * leaves the running load in LOADING.
     */
    override fun prepare() {
        super.prepare()
        // Built before the initialization check so that even rejected attempts are tracked with
        // their own id.
        requestId = buildRequestId()
        val tmpTemplateId = template.templateId.toString()
        EventTracker.trackEvent(
            "rx_load_inter", oriUnitId, tmpTemplateId,
            "", requestId, unitCount
        )
        if (!RXSDK.isInitialized()) {
            listener.failure(adInfo, RXError.NOT_INITIALIZED)
            EventTracker.trackEvent(
                "rx_load_inter_failure", oriUnitId,
                template.templateId.toString(),
                "", requestId, unitCount, "sdk not init"
            )
            return
        }
        RXLogUtil.d("interstitial video begin load")
        // 3 means a request is already running
        if (loadState == AdState.LOADING) {
            listener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.trackEvent(
                "rx_load_inter_failure", oriUnitId,
                tmpTemplateId,
                "", requestId, unitCount, "current requesting"
            )
            return
        }
        // Set before the cache lookup so that a second prepare arriving during a server wait or
        // video download is rejected.
        loadState = AdState.LOADING

        val cached = InterstitialRepository.getInterstitialByUnitId(oriUnitId)
        if (cached != null) {
            RXLogUtil.d("interstitial video get from local")
            // cacheTime is in milliseconds and adCacheTime in seconds. Example: with adCacheTime
            // 3600, an entry stored 3,700,000 ms ago exceeds 3,600,000, so it is removed and
            // refetched.
            if (System.currentTimeMillis() - cached.cacheTime > setting.adCacheTime * 1000) {
                RXLogUtil.d("interstitial video local cache is expired")
                InterstitialRepository.removeCache(cached)
                RXLogUtil.d("interstitial video after remove cache to request from serve")
                requestFromServer()
            } else {
                RXLogUtil.d("interstitial video local cache is valid")
                // false because a cached offer was not just preloaded, so no rx_pre_load_inter
                // events are emitted for it.
                processOffer(cached, false)
            }
        } else {
            RXLogUtil.d("interstitial video request from server")
            requestFromServer()
        }
    }

    /**
     * Setting FAILED lets the next prepare pass the LOADING check. Both failure events fire
     * because every server request was tracked as a pre-load.
     */
    override fun onError(reason: String, error: RXError) {
        loadState = AdState.FAILED
        listener.failure(adInfo, error)

        EventTracker.trackEvent(
            "rx_pre_load_inter_failure", oriUnitId,
            template.templateId.toString(),
            "", requestId, unitCount, error.msg
        )
        EventTracker.trackEvent(
            "rx_load_inter_failure", oriUnitId,
            template.templateId.toString(),
            "", requestId, unitCount, error.msg
        )
    }

    /**
     * Only the first element of the response array is read; an empty array or invalid JSON makes
     * org.json throw before processOffer runs.
     */
    override fun onSuccess(reason: String, response: String) {
        val offer = OfferInterstitial().apply {
            val json = JSONArray(response).getJSONObject(0)
            fromJson(json)
            this.unitId = oriUnitId
            // Qualified this is required because inside apply the bare name would resolve to the
            // offer's own requestId.
            this.requestId = this@InterstitialVideoLoader.requestId
        }
        processOffer(offer, true)
    }

    /**
     * Sends the base controller's request and records the pre-load start under the current
     * requestId.
     */
    private fun requestFromServer() {
        super.requestFromServer("")
        EventTracker.trackEvent(
            "rx_pre_load_inter",
            oriUnitId, template.templateId.toString(),
            "", requestId, unitCount
        )
    }

    /**
     * Succeeds at once when the video URL is already in the player cache; otherwise starts a
     * download and decides in its callback, so loadState stays LOADING until that callback runs.
     */
    private fun handleVideoOffer(offerBase: OfferInterstitial, isPreload: Boolean) {
        val context = SdkContextHolder.getInstance().getContext()
        if (PlayerCacheManager.isUrlCached(context, offerBase.videoUrl)) {
            notifySuccess(offerBase)
            EventTracker.trackEvent(
                "rx_load_inter_success", oriUnitId,
                template.templateId.toString(), offerBase.offerId,
                requestId, unitCount
            )
            if (isPreload) {
                EventTracker.trackEvent(
                    "rx_pre_load_inter_success", oriUnitId,
                    template.templateId.toString(), offerBase.offerId,
                    requestId, unitCount
                )
            }
        } else {
            PlayerCacheManager.getDownloadListener(context).cacheVideo(
                context, offerBase.videoUrl
            ) { isSuccess, _ ->
                if (isSuccess) {
                    notifySuccess(offerBase)
                    EventTracker.trackEvent(
                        "rx_load_inter_success", oriUnitId,
                        template.templateId.toString(), offerBase.offerId,
                        requestId, unitCount
                    )
                    if (isPreload) {
                        EventTracker.trackEvent(
                            "rx_pre_load_inter_success", oriUnitId,
                            template.templateId.toString(), offerBase.offerId,
                            requestId, unitCount
                        )
                    }
                } else {
                    // Every unsuccessful download is reported as VIDEO_LOAD_TIMEOUT, whatever the
                    // cause passed to the callback.
                    loadState = AdState.FAILED
                    listener.failure(adInfo, RXError.VIDEO_LOAD_TIMEOUT)
                    EventTracker.trackEvent(
                        "rx_load_inter_failure", oriUnitId,
                        template.templateId.toString(), offerBase.offerId,
                        requestId, unitCount, "video source timeout"
                    )
                    if (isPreload) {
                        EventTracker.trackEvent(
                            "rx_pre_load_inter_failure", oriUnitId,
                            template.templateId.toString(), offerBase.offerId,
                            requestId, unitCount, "video source timeout"
                        )
                    }
                }
            }
        }
    }

    /**
     * Whether the offer counts as video is decided from the template id together with the offer
     * image. A video offer needs a videoUrl, and an image offer needs an image. The offer is
     * stored before the video is confirmed, so it stays cached after a failed download until it
     * expires.
     */
    private fun processOffer(offerBase: OfferInterstitial, isPreload: Boolean) {
        val templateId = template.templateId
        if (ViewHelper.TemplateRules.isVideoTemplate(templateId, offerBase.image)) {
            if (offerBase.videoUrl.isNotEmpty()) {
                InterstitialRepository.cacheInterstitial(offerBase)
                handleVideoOffer(offerBase, isPreload)
            } else {
                // A video template without a videoUrl fails without being stored.
                loadState = AdState.FAILED
                listener.failure(adInfo, RXError.AD_ERROR_OFFER)
            }
        } else {
            if (offerBase.image.isNotEmpty()) {
                InterstitialRepository.cacheInterstitial(offerBase)
                EventTracker.trackEvent(
                    "rx_load_inter_success", oriUnitId,
                    template.templateId.toString(), offerBase.offerId,
                    requestId, unitCount
                )
                if (isPreload) {
                    EventTracker.trackEvent(
                        "rx_pre_load_inter_success", oriUnitId,
                        template.templateId.toString(), offerBase.offerId,
                        requestId, unitCount
                    )
                }
                notifySuccess(offerBase)
            } else {
                loadState = AdState.FAILED
                EventTracker.trackEvent(
                    "rx_load_inter_failure", oriUnitId,
                    template.templateId.toString(), offerBase.offerId,
                    requestId, unitCount, RXError.AD_ERROR_OFFER.msg
                )
                if (isPreload) {
                    EventTracker.trackEvent(
                        "rx_pre_load_inter_failure", oriUnitId,
                        template.templateId.toString(), offerBase.offerId,
                        requestId, unitCount,
                        RXError.AD_ERROR_OFFER.msg
                    )
                }
                listener.failure(adInfo, RXError.AD_ERROR_OFFER)
            }
        }
    }

    /**
     * applyPrice runs before the callback so the listener receives adInfo already priced from this
     * offer.
     */
    private fun notifySuccess(base: OfferBase) {
        loadState = AdState.SUCCESS
        applyPrice(adInfo, base)
        listener.success(adInfo, controller)
    }
}
