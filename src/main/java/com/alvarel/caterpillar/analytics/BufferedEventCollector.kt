package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.flow.FlowCollector

class BufferedEventCollector<T>(
    private val buffer: EventBuffer
) : FlowCollector<T> {

    suspend fun addEvent(event: HoneycombSignal) {
        buffer.mutex.lock()
        try {
            buffer.events.add(event)
        } finally {
            buffer.mutex.unlock()
        }
    }

    override suspend fun emit(value: T) {
        addEvent(value as HoneycombSignal)
    }
}
