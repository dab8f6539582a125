/*
 * Relays native offer-wall ad events to an optional RXOWNativeEventListener and adds tracking to
 * show and click. A show calls the listener, logs an impression event, fires the impression URL
 * and then deletes the offer from OWNativeRepository. A click opens the offer wall with an
 * OWConfig built from the offer, then calls the listener and click tracking. Render and close
 * events only go to the listener.
 */
package com.alrebex.ow.nativead

import android.view.View
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.cache.database.repository.OWNativeRepository
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativead.RXOWNativeEventListener
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.track.EventTracker
import com.alrebex.utils.UrlTracker

class NativeAdEventDispatcher(
    private val requestId: String
) {
    /**
     * Stays null until setListener is called; safe calls then skip only the callbacks, not the
     * tracking or the repository work.
     */
    private var listener: RXOWNativeEventListener? = null


    fun setListener(pListener: RXOWNativeEventListener) {
        listener = pListener
    }

    fun notifyAdClose(pOfferOWNative: OfferOWNative, pAdInfo: RXAdInfo) {
        listener?.onAdClose(pAdInfo)
    }

    fun notifyAdShow(pOfferOWNative: OfferOWNative, pAdInfo: RXAdInfo) {
        listener?.onAdShow(pAdInfo)
        trackImpression(pOfferOWNative)
        // Runs after the impression is tracked and deletes the offer's stored row by its uniqueId.
        saveOfferToCache(pOfferOWNative)
    }

    private fun trackImpression(offer: OfferOWNative) {
        EventTracker.logEvent("ow_unit_impression", offer.unitId, offer.imageCrid)
        UrlTracker.track(offer.unitImpressionUrl)
    }

    fun handleAdClick(pOfferOWNative: OfferOWNative, pAdInfo: RXAdInfo) {
        // The offer wall opens before the listener hears of the click; the activity comes from
        // SdkContextHolder, and 16 is the same value OWNativeAdLoader.getAdType returns.
        RXWallState.getInstance().startOfferWall(
            SdkContextHolder.getInstance().activity,
            OWConfig(
                RXSDK.appID,
                pOfferOWNative.unitId,
                16,
                pOfferOWNative.imageCrid,
                pOfferOWNative.offerWallImpressionUrl,
                pOfferOWNative.appendParams,
                OWSettingRepository.getOWSettingByUnitId()
            )
        )
        listener?.onAdClick(pAdInfo)
        trackClick(pOfferOWNative)
    }

    private fun trackClick(offer: OfferOWNative) {
        EventTracker.logEvent("ow_unit_click", offer.unitId, offer.imageCrid)
        // Clicks fire unitNoticeUrl, while impressions fire unitImpressionUrl.
        UrlTracker.track(offer.unitNoticeUrl)
    }

    fun notifyRenderFail(pOfferOWNative: OfferOWNative, pAdInfo: RXAdInfo, pError: RXError) {
        listener?.onRenderFail(pAdInfo, pError)
    }
    /**
     * Overload for a failure with no offer at hand; it calls the same listener callback.
     */
    fun notifyRenderFail(pAdInfo: RXAdInfo, pError: RXError) {
        listener?.onRenderFail(pAdInfo, pError)
    }

    fun notifyRenderSuccess(pOfferOWNative: OfferOWNative, pView: View) {
        listener?.onRenderSuccess(pView)
    }

    private fun saveOfferToCache(offer: OfferOWNative) {
        OWNativeRepository.deleteNative(offer.uniqueId)
    }

    fun onOfferLoaded(pOfferOWNative: OfferOWNative) {

    }
}
