/*
 * Forwards every flow-icon ad callback to an outer listener and keeps the flow engine and ad
 * engine in step with those events. Touch moves pause the flow engine once per drag, and release
 * resumes it. Creation, show and click resume it, hide pauses it, and dismiss pauses it and then
 * destroys and clears both engines. A click opens the offer wall from the current offer's fields
 * and logs a click, and creation logs an impression. Both engines must be set through their
 * setters, and `offer` must be non-null before onClick, onCreated or onShow run.
 */
package com.alrebex.offerwall.flowicon

import android.view.MotionEvent
import android.view.View
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.repository.OWFlowIconRepository
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.flowicon.engine.FlowIconAdEngine
import com.alrebex.ow.flowicon.engine.FlowIconEngine
import com.alrebex.ow.flowicon.manager.internal.FlowIconTouchListener
import com.alrebex.ow.track.EventTracker
import com.alrebex.utils.UrlTracker

class FlowIconListener(
    var requestId: String? = null,
    var offer: OfferOWFlowIcon? = null,
    var listener: RXOWFlowIconEventListener? = null
) : RXOWFlowIconEventListener, FlowIconTouchListener {

    /**
     * Told about clicks, then closed and released on dismiss; it is null afterwards, so later
     * callbacks skip it.
     */
    private var adBase: FlowIconAdEngine? = null
    /**
     * True from the first move of a drag until release, so repeated move events pause the engine
     * only once.
     */
    private var touching = false

    /**
     * Destroyed and cleared on dismiss; every use goes through a safe call, so events after
     * dismiss leave it untouched.
     */
    private var flowEngine: FlowIconEngine? = null

    var tempId:String ="0"

    fun setFlowEngine(engine: FlowIconEngine) {
        flowEngine = engine
    }

    fun setAdEngine(engine: FlowIconAdEngine) {
        adBase = engine
    }

    override fun onClick(adInfo: RXAdInfo) {
        // The ad type 15 here matches what FlowIconLoader.getAdType returns.
        RXWallState.getInstance().startOfferWall(
            SdkContextHolder.getInstance().activity,
            OWConfig(
                RXSDK.appID,
                offer?.unitId,
                15,
                offer?.imageCrid,
                offer?.offerWallImpressionUrl,
                offer?.appendParams,
                OWSettingRepository.getOWSettingByUnitId()
            )
        )

        listener?.onClick(adInfo)
        flowEngine?.resume()
        adBase?.onAdClicked()
        // The offer must be non-null here, because tracking runs after the wall has opened and the
        // listener has been told.
        trackClick(offer!!)
    }

    override fun onCreateError(adInfo: RXAdInfo, error: RXError) {
        listener?.onCreateError(adInfo, error)
    }

    override fun onCreated(adInfo: RXAdInfo) {
        listener?.onCreated(adInfo)
        flowEngine?.resume()
        // Removes the stored offer for this unit once the icon has been created.
        OWFlowIconRepository.deleteOfferByUnitId(offer!!)

        trackImpression(offer!!)

    }

    override fun onDismiss(adInfo: RXAdInfo) {
        listener?.onDismiss(adInfo)
        // Pauses before destroying; both engines are then nulled so any later event is a no-op for
        // them.
        flowEngine?.pause()

        flowEngine?.destroy()
        flowEngine = null
        adBase?.onAdClosed()
        adBase?.release()
        adBase = null
    }

    override fun onHide(adInfo: RXAdInfo) {
        listener?.onHide(adInfo)
        flowEngine?.pause()
    }

    override fun onShow(adInfo: RXAdInfo) {
        listener?.onShow(adInfo)
        flowEngine?.resume()
        OWFlowIconRepository.deleteOfferByUnitId(offer!!)
    }

    override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
        listener?.onShowFailure(adInfo, error)
    }

    private fun trackImpression(offer: OfferOWFlowIcon) {
        EventTracker.logEvent(
            "ow_unit_impression",
            offer.unitId,
            offer.imageCrid
        )
        // The impression event is paired with a ping to the offer's unit impression URL.
        UrlTracker.track(offer.unitImpressionUrl)
    }

    private fun trackClick(offer: OfferOWFlowIcon) {
        EventTracker.logEvent(
            "ow_unit_click",
            offer.unitId,
            offer.imageCrid
        )
        // Clicks ping unitNoticeUrl, not the impression URL.
        UrlTracker.track(offer.unitNoticeUrl)
    }

    override fun onTouchMove(view: View, event: MotionEvent) {
        // Pause the engine only once per touch sequence
        if (touching) {
            return
        }
        touching = true

        flowEngine?.pause()
    }

    override fun onTouchRelease(view: View) {
        // Clearing the flag lets the next drag pause the engine again.
        touching = false
        flowEngine?.resume()
    }
}
