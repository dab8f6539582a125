package com.alrebex.ow.nativeicon

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.cache.database.repository.OWNativeIconRepository
import com.alrebex.constants.AdState
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.base.BaseOfferWall
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manages the "Fetch" phase of the ad lifecycle.
 *
 * This class is responsible for:
 * 1. Checking the global ad setting (cache configuration).
 * 2. Checking the local database for a valid cached icon.
 * 3. Requesting a network fetch if the cache is empty/expired.
 * 4. Validating the response and notifying the listener.
 */
internal class NativeIconLoadTask(
    private val mUnitId: String,
    private val loadListener: RXSdkAd.RXOWNativeIconAdListener
) : BaseOfferWall(mUnitId) {

    // Store the ID to inject into the final NativeIconAd instance
    private var pendingRequestId: String? = null
    private val adInfo: RXAdInfo by lazy {
        RXAdInfo(mUnitId)
    }
    private val callbackDone = AtomicBoolean(false)

    override fun getAdType(): Int = 14

    override fun markFailed() {
        // No-op
    }

    override fun onSettingLoaded() {
        // 1. Generate a new Request ID for this transaction
        pendingRequestId = generateSessionId()

        // 2. Validate SDK State
        if (!RXSDK.isInitialized()) {
            fail(RXError.NOT_INITIALIZED, isTimeOut = false)
            return
        }
        if (RXWallState.getInstance().userId.isEmpty()) {
            fail(RXError.OW_USER_ID_IS_NULL, isTimeOut = false)
            return
        }
        // 3 = requesting
        if (getLoadState() == AdState.LOADING) {
            loadListener.failure(adInfo, RXError.AD_REQUESTING)
            return
        }

        // 3. Start Timeout Safety Net
        awaitQueue(5000L)
        setLoadState(AdState.LOADING)

        // 4. Try Cache First
        val cachedIcon = getCachedIcon()
        if (cachedIcon != null) {
            if (!callbackDone.get()) {
                releaseQueue()
                succeed(cachedIcon)
            }
            return
        }

        // 5. Network Fallback
        requestFromServer()
    }

    override fun onSuccess(what: String, json: String) {
        val info = OfferOWNativeIcon().apply {
            unitId = mUnitId
            requestId = pendingRequestId!!
            parseJson(mUnitId, JSONObject(json))
        }

        if (info.isParamsValid) {
            // Cache the result for future reuse
            OWNativeIconRepository.updateOrAddNativeIcon(info)

            if (!callbackDone.get()) {
                releaseQueue()
                succeed(info)
            }
        } else {
            fail(RXError.AD_ERROR_OFFER, isTimeOut = false)
        }
    }

    override fun onError(what: String, error: RXError) {
        fail(error, isTimeOut = false)
    }

    // --- Private Helpers ---

    private fun fail(error: RXError, isTimeOut: Boolean) {
        releaseQueue()
        setLoadState(AdState.FAILED)
        if (!callbackDone.get()) {
            if (isTimeOut) {
                callbackDone.set(true)
            }
            loadListener.failure(adInfo, error)
        }
    }

    private fun succeed(offer: OfferOWNativeIcon) {
        loadListener.success(adInfo, NativeIconAd(pendingRequestId!!, offer))
        setLoadState(AdState.SUCCESS)
    }

    private fun getCachedIcon(): OfferOWNativeIcon? {
        val cached = OWNativeIconRepository.getNativeIconByUnitId(mUnitId) ?: return null
        return if (cached.isCacheValid(getSetting().adCacheTime)) cached else null
    }
}
