/*
 * Receives the lifecycle callbacks of a floating icon ad and passes each one on to the optional
 * event or game listener. It also drives the timers of two engines and reports analytics events
 * and tracking URLs. Every analytics event carries the shared offer, requestId and templateId. The
 * touchActive flag pairs forwardEvent with forwardView, so the hide timer is stopped once per
 * touch sequence. The engines do nothing until they are set, and onDismiss releases and clears
 * them. onClick, onCreated and onRefresh dereference offer with !!, so offer must be assigned
 * before any of them runs.
 */
package com.alrebex.flowicon

import android.view.MotionEvent
import android.view.View
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.JSInterfaceListenerAdapter
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.flowicon.engine.FlowIconEngine as FlowIconAdEngine
import com.alrebex.flowicon.engine.FlowIconHideEngine
import com.alrebex.flowicon.manager.internal.FlowIconEventCallback
import com.alrebex.flowicon.manager.internal.FlowIconVisibilityCallback
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.flowicon.RXFlowIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException
import java.util.LinkedHashMap

class FlowIconEventHandler(var requestId: String? = null, var offer: OfferFlowIcon? = null, var eventListener: RXFlowIconEventListener? = null, var gameListener: RXGameListener? = null) : RXFlowIconEventListener, FlowIconEventCallback, FlowIconVisibilityCallback, RXGameListener {

    /**
     * Set by the first forwarded touch event and cleared by forwardView, so repeated move events
     * do not stop the timer again.
     */
    private var touchActive = false
    /**
     * Stays "0" until setTemplateId is called and is sent as the template field of every analytics
     * event.
     */
    private var templateId = "0"
    /**
     * Both engines are optional, and every call on them is null-safe, so without the setters their
     * timer and show calls are skipped.
     */
    private var engine: FlowIconHideEngine? = null
    private var adEngine: FlowIconAdEngine? = null

    fun setTemplateId(tempId: String) {
        templateId = tempId
    }

    fun setEngine(engine: FlowIconHideEngine) {
        this.engine = engine
    }

    fun setAdEngine(engine: FlowIconAdEngine) {
        this.adEngine = engine
    }

    /**
     * Builds a ClickManager for the offer's unit and routes its JS callbacks back into this
     * handler's game and reward methods. It then notifies the ad engine and listener, restarts the
     * hide timer, and fires the click URLs and the click analytics event.
     */
    override fun onClick(adInfo: RXAdInfo) {
        val clickManager = ClickManager(offer?.unitId!!)
        clickManager.performClick(offer!!, ClickJumpCallback(), object :
            JSInterfaceListenerAdapter() {
            override fun onInteractiveShowSuccess() {
                this@FlowIconEventHandler.onGameShow(adInfo)
            }

            // Reaching the play limit is reported as onGameStart, and gameId and times are
            // dropped.
            override fun onPlayMaxTimes(gameId: String, times: Int) {
                this@FlowIconEventHandler.onGameStart(adInfo)
            }

            override fun onRewarded() {
                this@FlowIconEventHandler.onRewarded(adInfo)
            }

        })
        adEngine?.click()
        eventListener?.onClick(adInfo)
        engine?.startTimer()
        // Click tracking reads noticeUrl, while impressions read impressionUrl.
        trackClick(offer!!)
        EventTracker.trackEvent(
            "rx_flow_click_cb",
            offer?.unitId,
            templateId,
            offer?.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId),
            null
        )
    }

    override fun onCreateError(adInfo: RXAdInfo, error: RXError) {
        eventListener?.onCreateError(adInfo, error)
        // The error's string form is sent under the extra key "reason".
        EventTracker.trackEvent("rx_flow_created_error", offer?.unitId, templateId, offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId),
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) })
    }

    override fun onCreated(adInfo: RXAdInfo) {
        eventListener?.onCreated(adInfo)
        // On creation the hide timer starts, the ad engine schedules its show, and the offer's
        // impression URLs fire once.
        engine?.startTimer()
        adEngine?.scheduleShow()
        trackImpression(offer!!)
        EventTracker.trackEvent("rx_flow_created_cb", offer?.unitId, templateId, offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId))
    }

    override fun onDismiss(adInfo: RXAdInfo) {
        eventListener?.onDismiss(adInfo)
        // Both engines are stopped, released and set to null, so any later callback that reaches
        // engine or adEngine does nothing until new engines are set.
        engine?.let {
            it.stopTimer()
            it.release()
        }
        engine = null
        adEngine?.let {
            it.cancelTimeout()
            it.release()
        }
        adEngine = null
        EventTracker.trackEvent("rx_flow_dismiss_cb", offer?.unitId, templateId, offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId), null)
    }

    override fun onGameShow(adInfo: RXAdInfo) {
        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {
        gameListener?.onGameStart(adInfo)
    }

    override fun onHide(adInfo: RXAdInfo) {
        eventListener?.onHide(adInfo)
        // Only the timer is stopped here and the engines stay alive, so a later onShow can start
        // it again.
        engine?.stopTimer()
        EventTracker.trackEvent("rx_flow_hide_cb", offer?.unitId, templateId, offer?.offerId,
            requestId, RequestTimesRepository.getRequestTimes(adInfo.unitId), null)
    }

    override fun onRewarded(adInfo: RXAdInfo) {
        eventListener?.onRewarded(adInfo)
    }

    override fun onShow(adInfo: RXAdInfo) {
        eventListener?.onShow(adInfo)
        engine?.startTimer()
        EventTracker.trackEvent("rx_flow_show_cb", offer?.unitId, templateId, offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId), null)
        // Each show passes the offer to OfferResourceRepository.updateResource.
        OfferResourceRepository.updateResource(offer)
    }

    override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
        eventListener?.onShowFailure(adInfo, error)
        EventTracker.trackEvent("rx_flow_show_failure", offer?.unitId, templateId, offer?.offerId, requestId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId),
            LinkedHashMap<String, Any>().apply { put("reason", error.toString()) })
    }

    /**
     * Only logs each click-jump stage and relays no outcome to any listener.
     */
    private class ClickJumpCallback : OnClickJumpListener {
        override fun onClickJumpFailure(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onClickJumpFailure")
        }

        override fun onClickJumpSuccess(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onClickJumpSuccess")
        }

        override fun onJump2TargetFailure(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onJump2TargetFailure")
        }

        override fun onJump2TargetSuccess(
            pClickableBeanInterface: ClickInfo?,
            jumpResult: ClickInfo.ClickResult?
        ) {
            RXLogUtil.d("click onJump2TargetSuccess")
        }

        override fun onStart(pClickableBeanInterface: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }
    }

    /**
     * impressionUrl is parsed as a JSON array of URL strings, so a value such as ["u1","u2"] fires
     * two tracks in order. A JSONException ends the loop silently, and URLs tracked before the
     * failing entry stay tracked.
     */
    private fun trackImpression(offer: OfferFlowIcon) {
        try {
            val list = JSONArray(offer.impressionUrl)
            for (index in 0 until list.length()) {
                val url = list.getString(index)
                RXLogUtil.d("on track impress $url")
                UrlTracker.track(url)
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * Same parsing as trackImpression, applied to noticeUrl.
     */
    private fun trackClick(offer: OfferFlowIcon) {
        try {
            val list = JSONArray(offer.noticeUrl)
            for (index in 0 until list.length()) {
                val url = list.getString(index)
                RXLogUtil.d("on track click $url")
                UrlTracker.track(url)
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * Only the first event after a forwardView call stops the timer, and later events return early
     * until the flag is reset.
     */
    override fun forwardEvent(view: View, event: MotionEvent) {
        if (touchActive)
            return

        touchActive = true
        engine?.stopTimer()
    }

    /**
     * Ends the touch sequence, so the next forwarded event can stop the timer again.
     */
    override fun forwardView(view: View) {
        touchActive = false
        engine?.startTimer()
    }

    /**
     * Reports each refresh to the listener as onShow, using an RXAdInfo built from the offer's
     * unitId and price. It fires impression URLs but not the rx_flow_show_cb event.
     */
    override fun onRefresh(first: Boolean) {
        eventListener?.onShow(RXAdInfo(offer!!.unitId, offer!!.price))
        // The first refresh persists the resource, while later ones hand the offer to
        // adEngine.onAutoShow instead.
        if (first) {
            OfferResourceRepository.updateResource(offer)
        } else {
            adEngine?.onAutoShow(offer!!)
        }
        engine?.startTimer()
        trackImpression(offer!!)
    }

    override fun onVisibilityChanged(visibility: Int) {
        // The visibility value is ignored, and any change restarts the timer.
        engine?.startTimer()
    }
}
