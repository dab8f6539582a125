/*
 * Loads native ads for one unit. prepare logs a request event for each request id, then rejects
 * the call if the SDK is not initialized or a load is already running. Otherwise it serves
 * still-valid cached offers and asks the server only for the shortfall. Server replies come
 * through onSuccess and onError, and each one counts down pendingCount in onRequestDone, which
 * reports success with the collected views or failure with the gathered errors once nothing is
 * pending. markFailed sets loadFinished, so a late reply neither adds a view nor reports a second
 * time.
 */
package com.alrebex.nativead

import android.content.Context
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.repository.NativeRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wait time in milliseconds passed to awaitQueue before the cache and server phase begins.
 */
private const val LOAD_TIMEOUT_MILLIS = 10_000L

internal class NativeAdLoader(
    private val context: Context,
    private val mUnitId: String,
    bidFloor: Double,
    private val loadListener: RXSdkAd.RXNativeAdListener
) : BiddingAdController(mUnitId, bidFloor) {

    /**
     * Built on first use through getAdInfo; each cached or fetched offer rewrites its price, so
     * the last offer handled wins.
     */
    private val adInfoLazy = lazy { RXAdInfo(mUnitId) }
    /**
     * Views handed to success; each keeps the request id it satisfied, which markFailed matches
     * against requestIds.
     */
    private val nativeViews = mutableListOf<RXNativeView>()
    /**
     * Errors pile up during a load and are passed together to failure.
     */
    private val errors = mutableListOf<RXError>()
    private var requestIds = mutableListOf<String>()
    /**
     * Number of server requests still waiting for onSuccess or onError.
     */
    private var pendingCount = 0
    /**
     * Atomic flag set by markFailed; it stops late replies from adding views or notifying the
     * listener again.
     */
    private val loadFinished = AtomicBoolean(false)
    private var requestNum = 1

    override fun getAdType(): Int = 42

    internal fun setRequestNum(pRequestNum: Int = 1): NativeAdLoader {
        // the requested number is ignored; one ad is loaded per request
        this.requestNum = 1
        return this
    }

    override fun prepare() {
        super.prepare()
        // One id is built and tracked for each requested ad before any check, so the failure paths
        // below can refer to them by index.
        for (index in 0 until requestNum) {
            val requestId = buildRequestId()
            requestIds.add(requestId)
            // 上报 请求广告事件
            EventTracker.trackEvent(
                eventName = "rx_load_native",
                unitId = mUnitId,
                temId = getTemplate().templateId.toString(),
                offerId = null,
                requestId = requestId,
                reqTimes = getUnitCount()
            )
        }
        // Both early exits report one error per id and call failure without ever calling
        // awaitQueue.
        if (!RXSDK.isInitialized()) {
            setLoadState(AdState.FAILED)
            for (index in 0 until requestNum) {
                notifyError(RXError.NOT_INITIALIZED, requestIds[index], false)
            }
            loadListener.failure(getAdInfo(), errors)
            return
        }
        // A second prepare while LOADING fails at once instead of starting overlapping requests.
        if (getLoadState() == AdState.LOADING) {
            setLoadState(AdState.FAILED)
            for (index in 0 until requestNum) {
                notifyError(RXError.AD_REQUESTING, requestIds[index], false)
            }
            loadListener.failure(getAdInfo(), errors)
            return
        }
        setLoadState(AdState.LOADING)
        awaitQueue(LOAD_TIMEOUT_MILLIS)

        val cachedOffers = loadCachedOffers()
        if (cachedOffers != null) {
            val availableOffers = mutableListOf<OfferNative>()
            // 先使用未过期的广告
            cachedOffers.forEach { offer ->
                if (offer.isCacheValid(getSetting().adCacheTime)) {
                    availableOffers.add(offer)
                }
            }
            val availableOfferSize = availableOffers.size
            // Example: with requestNum 1 and one valid offer, the offer is served from cache under
            // requestIds[0] with no server call, and the queue is released here because
            // onRequestDone will never run.
            if (availableOfferSize >= requestNum) {
                // 命中数量足够num个
                for (index in 0 until requestNum) {
                    val cachedOffer = availableOffers[index]
                    val nextRequestId = requestIds[index]
                    getAdInfo().price = cachedOffer.price
                    // 缓存命中
                    EventTracker.trackEvent(
                        eventName = "rx_load_native_success",
                        unitId = mUnitId,
                        offerId = cachedOffer.offerId,
                        temId = getTemplate().templateId.toString(),
                        requestId = nextRequestId,
                        reqTimes = getUnitCount(),
                        messageParams = mapOf("is_cache" to true)
                    )
                    nativeViews.add(RXNativeView(nextRequestId, cachedOffer, context))
                }
                releaseQueue()
                notifySuccess()
                return
            } else {
                // 命中数量小于num个
                availableOffers.forEachIndexed { index, value ->
                    val nextRequestId = requestIds[index]
                    getAdInfo().price = value.price
                    // 缓存命中
                    EventTracker.trackEvent(
                        eventName = "rx_load_native_success",
                        unitId = mUnitId,
                        offerId = value.offerId,
                        temId = getTemplate().templateId.toString(),
                        requestId = nextRequestId,
                        reqTimes = getUnitCount(),
                        messageParams = mapOf("is_cache" to true)
                    )
                    nativeViews.add(RXNativeView(nextRequestId, value, context))
                }
                // Example: requestNum 3 with 1 valid cached offer gives pendingCount 2 and server
                // requests for requestIds[1] and requestIds[2], so no id is shared with a cached
                // view.
                pendingCount = requestNum - availableOffers.size
                for (index in 0 until requestNum - availableOffers.size) {
                    requestFromServer(requestIds[index + availableOffers.size])
                }
            }
        } else {
            // With no cache, every id goes to the server and each reply counts down this total.
            pendingCount = requestNum
            for (index in 0 until requestNum) {
                requestFromServer(requestIds[index])
            }
        }
        setLoadState(AdState.LOADING)
    }

    private fun loadCachedOffers(): List<OfferNative>? {
        return NativeRepository.getNativeByUnitId(mUnitId)
    }

    override fun onSuccess(requestId: String, json: String) {
        // Only the first element of the reply array is read, and the cast throws if that element
        // is not an object.
        val offerJson = JSONArray(json).get(0) as JSONObject
        // The key joins the unit id, the offer id and the current time, so repeated fetches of the
        // same offer get distinct keys.
        val offer = OfferNative("${mUnitId}${offerJson.optString("id")}${System.currentTimeMillis()}")
        offer.fromJson(offerJson)
        offer.unitId = mUnitId
        offer.requestId = requestId
        getAdInfo().price = offer.price
        if (offer.isParamsValid()) {
            // A valid offer is cached even after a timeout, although its view is then not added.
            NativeRepository.updateOrAddNative(offer)
            // 加载成功
            EventTracker.trackEvent(
                eventName = "rx_load_native_success",
                unitId = mUnitId,
                offerId = offer.offerId,
                temId = getTemplate().templateId.toString(),
                requestId = requestId,
                reqTimes = getUnitCount(),
                messageParams = mapOf("is_cache" to false)
            )
            if (!loadFinished.get()) {
                nativeViews.add(RXNativeView(requestId, offer, context))
            }
        } else {
            // An invalid offer still counts down pendingCount through onRequestDone below.
            notifyError(RXError.AD_ERROR_OFFER, requestId, false)
        }
        onRequestDone()
    }

    override fun onError(requestId: String, error: RXError) {
        notifyError(error, requestId, false)
        onRequestDone()
    }

    /**
     * Reports a timeout only for ids that have no view, then succeeds with any partial views or
     * fails with the collected errors.
     */
    override fun markFailed() {
        loadFinished.set(true)
        // 请求超时
        requestIds.forEach { requestId ->
            if (nativeViews.none { it.getRequestId() == requestId }) {
                notifyError(RXError.AD_LOAD_TIMEOUT, requestId, true)
            }
        }
        if (nativeViews.size != 0) {
            notifySuccess()
        } else {
            setLoadState(AdState.FAILED)
            loadListener.failure(getAdInfo(), errors)
        }
    }

    private fun notifyError(error: RXError, requestId: String, isTimeOut: Boolean) {
        errors.add(error)
        // 加载失败
        EventTracker.trackEvent(
            eventName = if (isTimeOut) "rx_load_native_timeout" else "rx_load_native_failure",
            unitId = mUnitId,
            temId = getTemplate().templateId.toString(),
            offerId = null,
            requestId = requestId,
            reqTimes = getUnitCount(),
            reason = error.toString()
        )
    }

    /**
     * Must run once per server request; the listener fires only when the count reaches exactly
     * zero and loadFinished is still unset.
     */
    private fun onRequestDone() {
        pendingCount--
        if (pendingCount != 0) return

        releaseQueue()
        if (!loadFinished.get()) {
            if (nativeViews.size != 0) {
                notifySuccess()
            } else {
                setLoadState(AdState.FAILED)
                loadListener.failure(getAdInfo(), errors)
            }
        }
    }

    /**
     * Hands the listener the live list itself, not a copy.
     */
    private fun notifySuccess() {
        setLoadState(AdState.SUCCESS)
        loadListener.success(getAdInfo(), nativeViews)
    }

    private fun getAdInfo(): RXAdInfo = adInfoLazy.value
}
