package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex

interface EventBuffer {
    val mutex: Mutex
    val events: MutableList<HoneycombSignal>
    val channel: Channel<HoneycombSignal>
    val flow: MutableSharedFlow<List<HoneycombSignal>>
}
