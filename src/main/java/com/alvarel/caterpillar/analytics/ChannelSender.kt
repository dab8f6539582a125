package com.alvarel.caterpillar.analytics

class ChannelSender(
    private val buffer: EventBuffer,
    private val event: HoneycombSignal
) {
    suspend fun send() {
        buffer.channel.send(event)
    }
}
