package com.alrebex.ow.nativeicon

import android.util.Log
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.cache.database.repository.OWNativeIconRepository
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.track.EventTracker
import com.alrebex.utils.UrlTracker

/**
 * Handles UI callbacks and tracking events for a specific Native Icon Ad instance.
 *
 * This class centralizes all "reporting" logic separate from the data model (`OfferOWNativeIcon`).
 * It ensures that impressions and clicks are tracked consistently and holds the
 * configuration used when opening the Offer Wall.
 *
 * @param requestId The unique ID for the current session.
 * @param mNativeIconInfo The configuration object containing tracking URLs and parameters.
 */
internal class NativeIconEventHandler(
    private val requestId: String,
    mNativeIconInfo: OfferOWNativeIcon
) : RXOWNativeIconEventListener {
    private var nativeIconInfo = mNativeIconInfo
    private var listener: RXOWNativeIconEventListener? = null


    // --- Tracking Events ---

    /**
     * Reports a click event to standard tracking providers and internal servers.
     * This is called when the Offer Wall is opened from the icon.
     */
    private fun reportClick() {
        EventTracker.logEvent("ow_unit_click", nativeIconInfo.unitId, nativeIconInfo.imageCrid)
        UrlTracker.track(nativeIconInfo.unitNoticeUrl)
    }

    /**
     * Reports an impression event.
     * This is triggered once, the first time the icon resource is requested.
     */
    internal fun reportImpression() {
        EventTracker.logEvent("ow_unit_impression", nativeIconInfo.unitId, nativeIconInfo.imageCrid)
        UrlTracker.track(nativeIconInfo.unitImpressionUrl)

    }

    // --- Logic & Data Updates ---

    /**
     * Removes the cached icon for this unit from the database and notifies the listener
     * that the ad was shown.
     */
    override fun onAdShowSuccess(adInfo: RXAdInfo) {
        val ret = OWNativeIconRepository.deleteNativeIcon(nativeIconInfo.unitId)
        Log.i("Sample_SDK", "native icon delete result $ret")
        listener?.onAdShowSuccess(adInfo)
    }

    /**
     * Updates the local configuration with fresh data.
     *
     * This method is called after a background refresh by the `NativeIconOfferTask`
     * returns new metadata (like an updated impression URL or append params)
     * for a future click.
     *
     * @param pNativeIconInfo The fresh data object.
     */
    fun setNativeIconInfo(pNativeIconInfo: OfferOWNativeIcon) {
        nativeIconInfo = pNativeIconInfo
    }

    /**
     * Launches the Offer Wall User Interface.
     *
     * This method triggers the transition from the native icon view to the full
     * Offer Wall web/UI interface.
     */
    internal fun openOfferWall() {
        reportClick()
        RXWallState.getInstance().startOfferWall(
            SdkContextHolder.getInstance().activity,
            OWConfig(
                RXSDK.appID,
                nativeIconInfo.unitId,
                14,
                nativeIconInfo.imageCrid,
                nativeIconInfo.offerWallImpressionUrl,
                nativeIconInfo.appendParams,
                OWSettingRepository.getOWSettingByUnitId()
            )
        )
    }

    /**
     * Registers a listener to receive UI events.
     * @param pListener The listener implementation.
     */
    internal fun setListener(pListener: RXOWNativeIconEventListener) {
        this.listener = pListener
    }
}
