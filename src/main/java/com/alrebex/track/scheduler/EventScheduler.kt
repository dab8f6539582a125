package com.alrebex.track.scheduler

import com.alrebex.track.cache.repository.EventRepository
import com.alrebex.track.event.TrackEvent
import com.alrebex.track.sender.EventSender

/**
 * event log storage and scheduling
 */
internal open class EventScheduler {

    private var sender: EventSender? = null

    fun setSender(pSender: EventSender) {
        sender = pSender
    }

    /**
     * logically store event.
     */
    open fun saveEvent(pEvent: TrackEvent) {
        EventRepository.insertEvent(pEvent)
    }

    /**
     * dispatch event to the sender, if one is set.
     */
    protected fun dispatchEvent(pEvent: TrackEvent) {
        sender?.run {
            send(pEvent, getUserId() ?: "")
        }
    }
}
