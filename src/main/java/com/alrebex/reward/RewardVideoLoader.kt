/*
 * Loads one reward video ad for a single unit and reports the outcome to the supplied listener.
 * prepare() stamps a fresh request id, rejects the call if the SDK is not initialized or a load is
 * in progress, then either reuses a still-valid locally cached offer or asks the server. A server
 * reply reaches onSuccess, which parses and caches the offer, or onError. Both the cached and the
 * fresh offer go through handleVideoReady, which reports success only once the video file itself
 * is in the player cache. The load state kept by the base class is shared across these steps, and
 * every stage sends a tracking event tagged with the current request id.
 */
package com.alrebex.reward

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.playercommon.business.PlayerCacheManager
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray

internal class RewardVideoLoader(
    private val unitId: String,
    bidFloor: Double,
    private val listener: RXSdkAd.RXRewardVideoAdListener
) : BiddingAdController(unitId, bidFloor) {

    /**
     * Handed to every listener callback; applyPrice fills it in just before success is reported.
     */
    private val adInfo = RXAdInfo(unitId)
    /**
     * Replaced on each prepare(); onSuccess stamps it onto the parsed offer, so a reply processed
     * after a later prepare carries the newer id.
     */
    private var requestId: String = ""
    /**
     * Built once on first success and then reused, so every success callback of this loader hands
     * out the same instance.
     */
    private val controller by lazy { RewardVideoAdImpl(unitId, adInfo, bidFloor) }

    override fun getAdType(): Int {
        return 94
    }

    override fun prepare() {
        super.prepare()
        // Set before the first tracking event so the load, failure and success events of one
        // attempt share an id.
        requestId = buildRequestId()
        val templateId = getTemplate().templateId.toString()
        EventTracker.trackEvent(
            "rx_load_rv",
            unitId,
            templateId,
            "",
            requestId,
            getUnitCount()
        )

        if (!RXSDK.isInitialized()) {
            // Returns without touching the load state, so an uninitialized call leaves whatever
            // state an earlier attempt set.
            listener.failure(adInfo, RXError.NOT_INITIALIZED)
            EventTracker.trackEvent(
                "rx_load_rv_failure",
                unitId,
                getTemplate().templateId.toString(),
                "",
                requestId,
                getUnitCount(),
                "sdk not init"
            )
            return
        }

        RXLogUtil.d("reward video begin load")

        // 加载状态：3 请求中，2 失败，1 成功
        if (getLoadState() == AdState.LOADING) {
            listener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.trackEvent(
                "rx_load_rv_failure",
                unitId,
                templateId,
                "",
                requestId,
                getUnitCount(),
                "current requesting"
            )
            return
        }

        // Set before the cache lookup and before any download, so a second prepare() arriving
        // while a video is still downloading hits the AD_REQUESTING branch.
        super.setLoadState(AdState.LOADING)
        val localCacheOffer = RewardVideoRepository.getRewardVideoByUnitId(unitId)
        if (localCacheOffer != null) {
            RXLogUtil.d("reward video get from local")
            // The setting is multiplied by 1000 to compare with milliseconds. For example,
            // adCacheTime 3600 with an offer cached two hours ago gives 7,200,000 > 3,600,000, so
            // the offer is dropped and refetched.
            if (System.currentTimeMillis() - localCacheOffer.cacheTime > getSetting().adCacheTime * 1000) {
                RXLogUtil.d("reward video local cache is expired")
                // The stale entry is removed before the server request so it cannot be picked up
                // by a later prepare().
                RewardVideoRepository.removeCache(localCacheOffer)
                RXLogUtil.d("reward video after remove cache to request from serve")
                loadFromServer()
            } else {
                RXLogUtil.d("reward video local cache is valid")
                // false marks a cached offer, so only the rx_load_rv events fire, not the
                // rx_pre_load_rv ones.
                handleVideoReady(localCacheOffer, false)
            }
        } else {
            RXLogUtil.d("reward video request from server")
            loadFromServer()
        }
    }

    override fun onError(what: String, error: RXError) {
        // Moving out of LOADING lets the next prepare() start a new attempt.
        super.setLoadState(AdState.FAILED)
        listener.failure(adInfo, error)
        val templateId = getTemplate().templateId.toString()
        EventTracker.trackEvent(
            "rx_pre_load_rv_failure",
            unitId,
            templateId,
            "",
            requestId,
            getUnitCount(),
            error.msg
        )
        EventTracker.trackEvent(
            "rx_load_rv_failure",
            unitId,
            templateId,
            "",
            requestId,
            getUnitCount(),
            error.msg
        )
    }

    override fun onSuccess(what: String, json: String) {
        val offerRewardVideo = OfferRewardVideo()
        // Only the first element of the reply array is used. An empty array makes getJSONObject(0)
        // throw a JSONException.
        val fill = JSONArray(json)
        offerRewardVideo.fromJson(fill.getJSONObject(0))
        offerRewardVideo.unitId = unitId
        offerRewardVideo.requestId = requestId
        if (offerRewardVideo.videoUrl.isEmpty()) {
            super.setLoadState(AdState.FAILED)
            listener.failure(adInfo, RXError.AD_ERROR_OFFER)
            return
        }
        // The offer is stored with its cacheTime before its video is confirmed, so a later
        // prepare() can reuse it until adCacheTime runs out.
        RewardVideoRepository.cacheRewardVideo(offerRewardVideo)
        handleVideoReady(offerRewardVideo, true)
    }

    private fun handleVideoReady(offer: OfferRewardVideo, serve: Boolean) {
        val context = SdkContextHolder.getInstance().getContext()
        // If the file is already cached, success is reported synchronously inside this call.
        // Otherwise it is reported from the download callback.
        if (PlayerCacheManager.isUrlCached(context, offer.videoUrl)) {
            super.setLoadState(AdState.SUCCESS)
            // The price is applied before listener.success so the listener receives adInfo already
            // carrying it.
            applyPrice(adInfo, offer)
            listener.success(adInfo, controller)
            EventTracker.trackEvent(
                "rx_load_rv_success",
                unitId,
                getTemplate().templateId.toString(),
                offer.offerId,
                requestId,
                getUnitCount()
            )
            // serve is true only for offers just returned by the server, which additionally close
            // the pre-load event pair opened in loadFromServer.
            if (serve) {
                EventTracker.trackEvent(
                    "rx_pre_load_rv_success",
                    unitId,
                    getTemplate().templateId.toString(),
                    offer.offerId,
                    requestId,
                    getUnitCount()
                )
            }
        } else {
            PlayerCacheManager.getDownloadListener(context).cacheVideo(
                context,
                offer.videoUrl
            ) { success, reason ->
                if (success) {
                    super.setLoadState(AdState.SUCCESS)
                    applyPrice(adInfo, offer)
                    listener.success(adInfo, controller)
                    EventTracker.trackEvent(
                        "rx_load_rv_success",
                        unitId,
                        getTemplate().templateId.toString(),
                        offer.offerId,
                        requestId,
                        getUnitCount()
                    )
                    if (serve) {
                        EventTracker.trackEvent(
                            "rx_pre_load_rv_success",
                            unitId,
                            getTemplate().templateId.toString(),
                            offer.offerId,
                            requestId,
                            getUnitCount()
                        )
                    }
                } else {
                    super.setLoadState(AdState.FAILED)
                    // Any failed download is reported as VIDEO_LOAD_TIMEOUT whatever the reason
                    // was.
                    listener.failure(adInfo, RXError.VIDEO_LOAD_TIMEOUT)
                    EventTracker.trackEvent(
                        "rx_load_rv_failure",
                        unitId,
                        getTemplate().templateId.toString(),
                        offer.offerId,
                        requestId,
                        getUnitCount(),
                        "video source timeout"
                    )
                    if (serve) {
                        EventTracker.trackEvent(
                            "rx_pre_load_rv_failure",
                            unitId,
                            getTemplate().templateId.toString(),
                            offer.offerId,
                            requestId,
                            getUnitCount(),
                            "video source timeout"
                        )
                    }
                }
            }
        }
    }

    private fun loadFromServer() {
        // The load state stays LOADING until a reply or download outcome changes it.
        super.requestFromServer("")
        EventTracker.trackEvent(
            "rx_pre_load_rv",
            unitId,
            getTemplate().templateId.toString(),
            "",
            requestId,
            getUnitCount()
        )
    }
}
