/*
 * Batches saved events and dispatches them once a tick count or a pending-event count is reached.
 * saveEvent hands each event to the base scheduler and counts it, the timer listener counts ticks,
 * and both call the synchronized flush, which takes events from EventRepository and dispatches
 * each.
 */
package com.alrebex.track.scheduler.impl

import com.alrebex.track.cache.repository.EventRepository
import com.alrebex.track.event.TrackEvent
import com.alrebex.track.scheduler.EventScheduler
import com.alrebex.track.utils.TickTimer
import java.util.concurrent.atomic.AtomicInteger

/**
 * dispatch based on time elapsed
 * dispatch based on time elapsed and event count
 */
internal class PacedEventScheduler(
    private val timePacing: Int = -1,  // ticks between flushes
    private val countLimit: Int = -1) : EventScheduler() {

    private var tickCount = 0
    private val pendingCount = AtomicInteger(0)

    private val ticker = TickTimer(object : TickTimer.TickListener {
        override fun onTick() {
            tickCount++
            if (tickCount == timePacing) {
                flush()
            }
        }
    })

    init {
        if (timePacing > 0) {
            ticker.start()
        }
    }

    override fun saveEvent(pEvent: TrackEvent) {
        super.saveEvent(pEvent)
        // A countLimit of zero or less disables this trigger, so only the timer flushes.
        if (pendingCount.incrementAndGet() >= countLimit && countLimit > 0) {
            flush()
        }
    }

    @Synchronized
    fun flush(pNum: Int = -1) {
        tickCount = 0
        // A pNum of zero or less takes every stored event; otherwise it is passed to getEvent.
        val events = if (pNum <= 0) {
            EventRepository.getAllEvents()
        } else {
            EventRepository.getEvent(pNum)
        }
        // Subtracts only what was fetched, so events counted meanwhile stay pending.
        pendingCount.set(pendingCount.get() - events.size)
        events.forEach {
            dispatchEvent(it)
        }
    }
}
