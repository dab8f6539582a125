package com.alrebex.track

import android.content.Context
import com.alrebex.RXSDK
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.track.event.TrackEvent
import com.alrebex.track.scheduler.EventScheduler
import com.alrebex.track.scheduler.impl.DirectEventScheduler
import com.alrebex.track.sender.EventSender

/**
 * Event tracker: stores each event in rxsdk_event.db, then sends it to the event endpoint.
 */
class TrackManager private constructor() {

    var context: Context? = null
        private set

    private var commonParams: Map<String, Any?> = emptyMap()

    private val scheduler: EventScheduler by lazy {
        DirectEventScheduler().apply { setSender(StatEventSender()) }
    }

    fun init(pContext: Context) {
        context = pContext.applicationContext
    }

    fun setCommonParams(pParams: Map<String, Any?>) {
        commonParams = HashMap(pParams)
    }

    @JvmOverloads
    fun trackEvent(pEventName: String, pParams: Map<String, Any?> = emptyMap()) {
        if (context == null) return
        val event = TrackEvent.createEvent(pEventName, RXSDK.getRXUid(), "", commonParams, pParams)
        ThreadHelper.execute { scheduler.saveEvent(event) }
    }

    @JvmOverloads
    fun track(pEventName: String, pParams: Map<String, Any?> = emptyMap()) = trackEvent(pEventName, pParams)

    fun report(pEventName: String, pParams: Map<String, Any?>) = trackEvent(pEventName, pParams)

    private class StatEventSender : EventSender() {
        override fun getUrl(): String = "https://sdk-stat.example/sdk_analytics"
    }

    companion object {
        private val instance = TrackManager()

        @JvmStatic
        fun getInstance(): TrackManager = instance
    }
}
