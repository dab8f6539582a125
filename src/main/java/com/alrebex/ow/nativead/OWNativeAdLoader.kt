/*
 * Loads native offer-wall ads for one unit and reports the outcome through
 * RXSdkAd.RXOWNativeAdListener, either as a list of OWRXNativeView or as the collected errors.
 * onSettingLoaded, a BaseOfferWall override, makes one session id per request and rejects the load
 * if the SDK is not initialized, the user id is empty or a load is running. It then fills requests
 * from cached offers still within setting.adCacheTime and asks the server for the rest. Server
 * replies arrive in onSuccess and onError, which count pendingCount down through checkCompletion.
 * markFailed ends the load on timeout and sets timedOut so that late replies add no views.
 */
package com.alrebex.ow.nativead

import android.content.Context
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.cache.database.repository.OWNativeRepository
import com.alrebex.constants.AdState
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.base.BaseOfferWall
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class OWNativeAdLoader(
    mContext: Context,
    private val mUnitId: String,
    mLoadListener: RXSdkAd.RXOWNativeAdListener
) : BaseOfferWall(mUnitId) {
    private val context: Context = mContext
    private val listener: RXSdkAd.RXOWNativeAdListener = mLoadListener
    private val adInfoLazy: Lazy<RXAdInfo> = lazy { RXAdInfo(mUnitId) }
    private val adInfo by adInfoLazy
    /**
     * One session id per requested ad; index i pairs with the i-th cached offer or the i-th server
     * request.
     */
    private val requestIds = mutableListOf<String>()
    /**
     * Counts server replies still awaited; checkCompletion decrements it and settles the load at
     * zero.
     */
    private var pendingCount = 0
    private val views = mutableListOf<OWRXNativeView>()
    private var requestNum = 1
    /**
     * Set by markFailed; after that, replies are stored but add no views, and checkCompletion
     * sends no second callback.
     */
    private val timedOut = AtomicBoolean(false)
    /**
     * Errors pile up across all requests and are passed whole to listener.failure.
     */
    private val errors = mutableListOf<RXError>()
    override fun getAdType(): Int = 16


    // The request count is currently fixed to one, whatever is passed in.
    fun setRequestNum(pRequestNum: Int = 1): OWNativeAdLoader {
        requestNum = 1
        return this
    }

    override fun onSettingLoaded() {
        // Ids are made before any check, so each failure branch below can add one error per id.
        for (i in 0 until requestNum) {
            val sessionId: String = generateSessionId()
            requestIds.add(sessionId)
        }
        // load state: 1 = succeeded, 2 = failed, 3 = requesting
        if (!RXSDK.isInitialized()) {
            loadState = AdState.FAILED
            for (i in 0 until requestNum) {
                addError(RXError.NOT_INITIALIZED, requestIds[i], false)
            }
            listener.failure(adInfo, errors)
            return
        }
        if (RXWallState.getInstance().userId.isEmpty()) {
            loadState = AdState.FAILED
            for (i in 0 until requestNum) {
                addError(RXError.OW_USER_ID_IS_NULL, requestIds[i], false)
            }
            listener.failure(adInfo, errors)
            return
        }
        // A call made while a load is running is reported as AD_REQUESTING.
        if (loadState == AdState.LOADING) {
            loadState = AdState.FAILED
            for (i in 0 until requestNum) {
                addError(RXError.AD_REQUESTING, requestIds[i], false)
            }
            listener.failure(adInfo, errors)
            return
        }
        loadState = AdState.LOADING

        // Paired with releaseQueue, which runs on the full-cache exit below or in checkCompletion
        // once every server reply is in.
        awaitQueue(10000L)

        val localOffers = loadAllNative()
        if (localOffers != null) {
            // Example with requestNum 1: two valid cached offers lead to the first being wrapped
            // with requestIds[0] and success with no network call; zero valid offers lead to
            // pendingCount 1 and one server request for requestIds[0].
            val available = localOffers.filter { it.isCacheValid(setting.adCacheTime) }
            if (available.size >= requestNum) { //优雅退出，不请求
                for (i in 0 until requestNum) {
                    val offer = available[i]
                    val sessionId = requestIds[i]
                    views.add(OWRXNativeView(sessionId, offer, context))
                }
                releaseQueue()
                notifySuccess()
                return
            } else {
                // On a partial cache hit, cached offers take the first ids and server requests use
                // the ids after them, at available.size + i.
                for (i in available.indices) {
                    val offer = available[i]
                    val sessionId = requestIds[i]
                    views.add(OWRXNativeView(sessionId, offer, context))
                }
                pendingCount = requestNum - available.size
                // 请求缺口
                for (i in 0 until (requestNum - available.size)) {
                    requestFromServer(requestIds[available.size + i])
                }
            }
        } else {
            pendingCount = requestNum
            for (i in 0 until pendingCount) {
                requestFromServer(requestIds[i])
            }
        }
        // The state stays LOADING until checkCompletion or markFailed settles it.
        loadState = AdState.LOADING
    }

    override fun onSuccess(requestId: String, json: String) {
        val jsonObj = JSONObject(json)
        // The id joins the unit id, the JSON id and the current time in milliseconds, so loads of
        // the same offer at different times get different ids.
        val offer = OfferOWNative(mUnitId + jsonObj.optString("id") + System.currentTimeMillis())
        offer.parseJson(mUnitId, jsonObj)
        offer.unitId = mUnitId
        offer.requestId = requestId
        // Valid offers are stored even after a timeout; only the view is skipped.
        if (offer.isParamsValid) {
            OWNativeRepository.updateOrAddNative(offer)
            if (!timedOut.get()) {
                views.add(OWRXNativeView(requestId, offer, context))
            }
        } else {
            addError(RXError.AD_ERROR_OFFER, requestId, false)
        }

        checkCompletion()
    }

    override fun onError(requestId: String, error: RXError) {
        // OW_REQUEST_FAILED reports failure at once, adding requestNum copies of the error under
        // this one requestId, and skips checkCompletion.
        if (error == RXError.OW_REQUEST_FAILED) {
            for (i in 0 until requestNum) {
                addError(RXError.OW_REQUEST_FAILED, requestId, false)
            }
            listener.failure(adInfo, errors)
        } else {
            addError(error, requestId, false)
            checkCompletion()
        }
    }

    /**
     * On timeout, each id without a view gets AD_LOAD_TIMEOUT, and any views already built are
     * reported as success even if fewer than requested.
     */
    override fun markFailed() {
        timedOut.set(true)
        // 把未返回的都加入 timeout 错误
        for (rid in requestIds) {
            if (!views.any { it.requestId == rid }) {
                addError(RXError.AD_LOAD_TIMEOUT, rid, true)
            }
        }
        if (views.isNotEmpty()) {
            notifySuccess()
        } else {
            loadState = AdState.FAILED
            listener.failure(adInfo, errors)
        }
    }

    private fun addError(error: RXError, requestId: String, isTimeOut: Boolean) {
        errors.add(error)
    }


    private fun checkCompletion() {
        // With one server request, pendingCount goes from 1 to 0 on the first reply, and the load
        // settles.
        pendingCount--
        if (pendingCount == 0) {
            releaseQueue()
            // After markFailed has reported, the queue is still released, but no second callback
            // is sent.
            if (timedOut.get()) return
            if (views.isNotEmpty()) {
                notifySuccess()
            } else {
                loadState = AdState.FAILED
                listener.failure(adInfo, errors)
            }
        }
    }

    private fun notifySuccess() {
        loadState = AdState.SUCCESS
        listener.success(adInfo, views)
    }

    /**
     * Returns the repository's list as is, or null when the repository returns null; an empty list
     * takes the cache branch with zero usable offers.
     */
    private fun loadAllNative(): List<OfferOWNative>? {
        val lists = OWNativeRepository.getNativeByUnitId(mUnitId)
        return if (lists != null) {
            lists
        } else {
            null
        }
    }
}
