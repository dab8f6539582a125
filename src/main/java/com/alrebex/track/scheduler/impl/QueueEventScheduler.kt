package com.alrebex.track.scheduler.impl

import android.util.Log
import com.alrebex.track.event.TrackEvent
import com.alrebex.track.scheduler.EventScheduler
import java.util.concurrent.LinkedBlockingDeque

/**
 * save, then dispatch from a background thread
 */
internal class QueueEventScheduler : EventScheduler() {

    private val queue by lazy {
        LinkedBlockingDeque<TrackEvent>()
    }

    init {
        Thread {
            consumeEvents()
        }.start()
    }

    override fun saveEvent(pEvent: TrackEvent) {
        super.saveEvent(pEvent)
        queue.put(pEvent)
    }

    private fun consumeEvents() {
        try {
            while (true) {
                val event = queue.take()
                dispatchEvent(event)
            }
        } catch (_: InterruptedException) {
            Log.i("RXEvent", "taking from queue has been interrupted")
        }
    }
}
