package com.alrebex.ow.nativeicon

import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener

/**
 * Implementation of [RXOWNativeIcon] for the SDK.
 *
 * This class represents a single Native Icon Ad instance. It handles user interactions
 * (clicks), manages the lifecycle of the ad, and delegates event handling and tracking
 * to specialized handler classes.
 *
 * @property requestId The unique identifier for this ad request session.
 * @property mNativeIconInfo The configuration and content data for the native icon.
 */
internal class NativeIconAd(
    private val requestId: String,
    private var mNativeIconInfo: OfferOWNativeIcon
) : RXOWNativeIcon {


    private val adInfo: RXAdInfo by lazy {
        RXAdInfo(mNativeIconInfo.unitId)
    }

    // --- Configuration ---
    private val offerTask by lazy {
        NativeIconOfferTask(mNativeIconInfo, adInfo) { newData ->
            // Callback to update local state with fresh data from the server
            mNativeIconInfo.offerWallImpressionUrl = newData.offerWallImpressionUrl
            mNativeIconInfo.appendParams = newData.appendParams
            eventHandler.setNativeIconInfo(mNativeIconInfo)
        }
    }
    private val eventHandler = NativeIconEventHandler(requestId, mNativeIconInfo)
    private var lastClickTime: Long = 0
    private val CLICK_INTERVAL = 2000L

    private var loaded = false

    override val iconResource: String
        get() {
            if (!loaded) {
                loaded = true
                eventHandler.reportImpression()
            }
            return mNativeIconInfo.imageUrl
        }

    /**
     * Returns the configuration data for this native icon.
     */
    internal fun getNativeIconInfo(): OfferOWNativeIcon = mNativeIconInfo

    override fun click() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now

            eventHandler.onAdShowSuccess(adInfo)

            // Launch the Offer Wall UI
            eventHandler.openOfferWall()

            // Refresh the offer in the background; its callback updates the
            // impression URL and append params used by later clicks.
            offerTask.startRequest()
        }
    }

    override fun release() {
        offerTask.cancelRequest()
    }

    override fun setRXOWNativeIconListener(pRXNativeIconEventListener: RXOWNativeIconEventListener) {
        eventHandler.setListener(pRXNativeIconEventListener)
    }
}
