package com.alvarel.caterpillar.analytics

class EventFlowEmitter(
    private val buffer: EventBuffer,
    private val events: List<HoneycombSignal>
) {
    suspend fun emit() {
        buffer.flow.emit(events)
    }
}
