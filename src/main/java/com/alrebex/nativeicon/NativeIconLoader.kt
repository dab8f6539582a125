/*
 * Loads a native icon ad for one unit, serving a still-valid cached offer when one exists and
 * otherwise requesting one from the server through the bidding base class. prepare starts each
 * load: it resets the timeout flag, makes a request id, and rejects the load if the SDK is not
 * initialized or a load is already running; otherwise it waits on the queue and marks the state as
 * loading. Server replies arrive in onSuccess or onError, and a timeout arrives in markFailed. All
 * outcomes go through notifySuccess or notifyFailure, which set the load state and call the
 * listener.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.NativeIconRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.tools.eventagent.EventTracker
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

class NativeIconLoader(private val mUnitId: String, mBidFloor: Double, private val mLoadListener: RXSdkAd.RXNativeIconAdListener) : BiddingAdController(mUnitId, mBidFloor) {

    private var mRequestId: String? = null
    private val mAdInfo by lazy { RXAdInfo(mUnitId) }
    private val mTimeOut = AtomicBoolean(false)

    override fun getAdType(): Int {
        return 4
    }

    /**
     * Returns null when nothing is cached for the unit or the cached offer fails isCacheValid for
     * the configured cache time, so prepare falls back to requestFromServer.
     */
    private fun getCacheAd(): OfferNativeIcon? {
        var offer = NativeIconRepository.getNativeIconByUnitId(mUnitId)
        // Ensure the cache is valid
        if (offer?.isCacheValid(setting.adCacheTime) != true) {
            offer = null
        }
        return offer
    }

    override fun markFailed() {
        notifyFailure(RXError.AD_LOAD_TIMEOUT, true)
    }

    override fun onError(what: String, error: RXError) {
        notifyFailure(error, false)
    }

    override fun onSuccess(what: String, json: String) {
        val offer = OfferNativeIcon()
        offer.unitId = mUnitId
        // Relies on prepare having set mRequestId before the request was sent.
        offer.requestId = mRequestId!!
        // Only the first element of the returned array is used; an empty array or a non-object
        // first entry throws here.
        val jsonObject = JSONArray(json)[0] as JSONObject
        offer.fromJson(jsonObject)
        if (offer.isParamsValid()) {
            NativeIconRepository.updateOrAddNativeIcon(offer)
            // The offer is cached even after a timeout, so a later prepare can serve it from
            // getCacheAd, but the timed-out load gets no success callback.
            if (!mTimeOut.get()) {
                EventTracker.trackEvent(
                    "rx_load_native_icon_success", mUnitId, "", offer.offerId, mRequestId, unitCount,
                    LinkedHashMap<String, Any>().apply { put("is_cache", false) }
                )
                releaseQueue()
                notifySuccess(offer)
            }
        } else {
            notifyFailure(RXError.AD_ERROR_OFFER, false)
        }
    }

    override fun prepare() {
        super.prepare()
        mTimeOut.set(false)
        // A new id for each load links the tracking events of that load to the ad passed to the
        // listener.
        mRequestId = buildRequestId()
        EventTracker.trackEvent("rx_load_native_icon", mUnitId, "", null, mRequestId, unitCount)
        if (!RXSDK.isInitialized()) {
            notifyFailure(RXError.NOT_INITIALIZED, false)
            return
        }
        // 3: a request is already running
        if (loadState == AdState.LOADING) {
            // Calls the listener directly instead of notifyFailure, so loadState stays LOADING for
            // the running request and the queue is not released.
            EventTracker.trackEvent(
                "rx_load_native_icon_failure", mUnitId, "", null, mRequestId, unitCount,
                LinkedHashMap<String, Any>().apply { put("reason", RXError.AD_REQUESTING.toString()) }
            )
            mLoadListener.failure(mAdInfo, RXError.AD_REQUESTING)
            return
        }
        // Every path after this releases the queue, either directly or through notifyFailure.
        awaitQueue(5000)
        loadState = AdState.LOADING
        val cache = getCacheAd()
        if (cache != null) {
            if (!mTimeOut.get()) {
                EventTracker.trackEvent(
                    "rx_load_native_icon_success", mUnitId, "", cache.offerId, mRequestId, unitCount,
                    LinkedHashMap<String, Any>().apply { put("is_cache", true) }
                )
                releaseQueue()
                notifySuccess(cache)
            }
        } else {
            // There is no cache, request a new ad
            requestFromServer()
        }
    }

    private fun notifyFailure(error: RXError, isTimeOut: Boolean) {
        releaseQueue()
        loadState = AdState.FAILED // failed
        // After a timeout, later failures still set FAILED but are neither tracked nor reported,
        // so a load gets at most one failure callback.
        if (!mTimeOut.get()) {
            if (isTimeOut) {
                mTimeOut.set(true) // Set timeout flag
                EventTracker.trackEvent("rx_load_native_icon_timeout", mUnitId, "", null, mRequestId, unitCount, null)
            } else {
                EventTracker.trackEvent(
                    "rx_load_native_icon_failure", mUnitId, "", null, mRequestId, unitCount,
                    LinkedHashMap<String, Any>().apply { put("reason", error.toString()) }
                )
            }
            mLoadListener.failure(mAdInfo, error)
        }
    }

    private fun notifySuccess(offer: OfferNativeIcon) {
        applyPrice(mAdInfo, offer)
        mLoadListener.success(mAdInfo, NativeIconAdImpl(mRequestId!!, offer))
        // Set after the listener returns, so a listener that calls prepare from within success
        // still sees LOADING and is refused with AD_REQUESTING.
        loadState = AdState.SUCCESS // loaded
    }
}
