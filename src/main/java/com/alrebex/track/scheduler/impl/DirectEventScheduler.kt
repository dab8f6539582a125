package com.alrebex.track.scheduler.impl

import com.alrebex.track.event.TrackEvent
import com.alrebex.track.scheduler.EventScheduler

/**
 * save and dispatch at the same time
 */
internal class DirectEventScheduler : EventScheduler() {

    override fun saveEvent(pEvent: TrackEvent) {
        super.saveEvent(pEvent)
        dispatchEvent(pEvent)
    }
}
