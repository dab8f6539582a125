/*
 * Loads one banner offer for an ad unit and reports the result to the listener. It serves a
 * still-valid cached offer when one exists and otherwise calls requestFromServer. onSuccess parses
 * the JSON reply, and onError forwards an error. prepare starts a timeout task, and each result
 * path cancels that task, checks the finished flag, logs a tracking event and then calls the
 * listener. A timeout sets finished, so any later success or failure is no longer reported.
 */
package com.alrebex.banner

import android.content.Context
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.repository.OfferBannerRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal class BannerAdLoader(
    private val mContext: Context,
    private val mUnitId: String,
    mBidFloor: Double,
    private val mLoadListener: RXSdkAd.RXBannerAdListener
) : BiddingAdController(mUnitId, mBidFloor) {

    private var timeoutTask: TaskQueue? = null

    private var requestId: String? = null

    private val adInfoLazy = lazy { RXAdInfo(mUnitId) }

    private val adInfo by adInfoLazy

    /**
     * Only a timeout sets this to true. After that, success and failure paths return without
     * logging or calling the listener.
     */
    private val finished = AtomicBoolean(false)


    override fun getAdType(): Int {
        return 2
    }

    override fun prepare() {
        super.prepare()
        requestId = buildRequestId()
        EventTracker.trackEvent(
            "rx_load_banner",
            mUnitId,
            template.templateId.toString(),
            null,
            requestId,
            unitCount
        )
        if (!RXSDK.isInitialized()) {
            onFailure(RXError.NOT_INITIALIZED, false)
            return
        }
        // An overlapping call reports AD_REQUESTING straight to the listener and leaves loadState
        // and the running timeout untouched, so the first load carries on.
        if (loadState == AdState.LOADING) {
            EventTracker.trackEvent(
                "rx_load_banner_failure",
                mUnitId,
                template.templateId.toString(),
                null,
                requestId,
                unitCount,
                RXError.AD_REQUESTING.toString()
            )
            mLoadListener.failure(adInfo, RXError.AD_REQUESTING)
            return
        }
        loadState = AdState.LOADING
        // The delayed task fires onRequestTimeout after 5000 unless a result path cancels it
        // first.
        timeoutTask = TaskQueue.create(mUnitId).startDefault().postDelayed(5000) { taskQueue, _ ->
            onRequestTimeout(taskQueue)
        }

        val banner = getCachedBanner()
        if (banner != null) {
            timeoutTask?.cancelAll()
            // A cached hit can still be dropped here if an earlier timeout has already reported
            // failure.
            if (finished.get()) return
            EventTracker.trackEvent(
                "rx_load_banner_success",
                mUnitId,
                template.templateId.toString(),
                banner.offerId,
                requestId,
                unitCount,
                mutableMapOf(
                    "is_cache" to true
                )
            )
            applyPrice(adInfo, banner)
            mLoadListener.success(adInfo, RXBannerView(requestId!!, banner, mContext))
            loadState = AdState.SUCCESS
            return
        }
        requestFromServer()
    }

    override fun onSuccess(what: String, json: String) {
        val offer = OfferBanner()
        // Only the first array element is read. An empty array or malformed text makes the JSON
        // parsing throw rather than reach onFailure.
        offer.fromJson(JSONArray(json)[0] as JSONObject)
        offer.unitId = mUnitId
        offer.requestId = requestId!!
        if (!offer.isParamsValid()) {
            onFailure(RXError.AD_ERROR_OFFER, false)
            return
        }
        // add to cache
        OfferBannerRepository.updateOrAddBanner(offer)
        timeoutTask?.cancelAll()
        if (finished.get()) return
        EventTracker.trackEvent(
            "rx_load_banner_success",
            mUnitId,
            template.templateId.toString(),
            offer.offerId,
            requestId,
            unitCount,
            mutableMapOf(
                "is_cache" to false
            )
        )
        applyPrice(adInfo, offer)
        mLoadListener.success(adInfo, RXBannerView(requestId!!, offer, mContext))
        loadState = AdState.SUCCESS
    }

    override fun onError(what: String, error: RXError) {
        onFailure(error, false)
    }

    private fun getCachedBanner(): OfferBanner? {
        return OfferBannerRepository.getBannerByUnitId(mUnitId)
            ?.takeIf { it.isCacheValid(setting.adCacheTime) }
    }

    private fun onRequestTimeout(taskQueue: TaskQueue) {
        // If a result path has already ended the load, the timeout does nothing.
        if (loadState == AdState.SUCCESS || loadState == AdState.FAILED) return
        onFailure(RXError.AD_LOAD_TIMEOUT, true)
    }

    private fun onFailure(error: RXError, isTimeOut: Boolean) {
        timeoutTask?.cancelAll()
        // The failed state is recorded even when finished is already set, so a later prepare is
        // not blocked by LOADING.
        loadState = AdState.FAILED
        if (finished.get()) return
        if (isTimeOut) {
            finished.set(true)
            EventTracker.trackEvent(
                "rx_load_banner_timeout",
                mUnitId,
                template.templateId.toString(),
                null,
                requestId,
                unitCount,
                error.toString()
            )
        } else {
            EventTracker.trackEvent(
                "rx_load_banner_failure",
                mUnitId,
                template.templateId.toString(),
                null,
                requestId,
                unitCount,
                error.toString()
            )
        }
        // The listener receives the same adInfo instance that success paths fill through
        // applyPrice.
        mLoadListener.failure(adInfo, error)
    }
}
