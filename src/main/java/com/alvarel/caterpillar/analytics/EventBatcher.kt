/*
 * Collects HoneycombSignal events into batches and publishes each batch on a shared flow. enqueue
 * hands events to an unbounded channel. A collector coroutine appends them to pending and flushes
 * once batchSize is reached. A timer loop also flushes whatever is pending every timeoutMs. Both
 * paths hold the mutex, so an append never interleaves with a swap.
 */
package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EventBatcher(
    timeoutMs: Long = 3000L,
    private val batchSize: Int = 10,
    ) : EventBuffer {
    private val scope = CoroutineScope(Dispatchers.IO)
    override val mutex = Mutex()
    /**
     * Each flush replaces this list, so events always returns the current, unflushed list.
     */
    private var pending = mutableListOf<HoneycombSignal>()
    /**
     * replay = 1 lets a subscriber that arrives late receive the most recent batch.
     */
    private val _eventFlow = MutableSharedFlow<List<HoneycombSignal>>(replay = 1, extraBufferCapacity = 10)
    val sharedFlow: MutableSharedFlow<List<HoneycombSignal>> = _eventFlow
    override val channel = Channel<HoneycombSignal>(Channel.UNLIMITED)
    override val events get() = pending
    override val flow get() = _eventFlow
    var userId: String = ""
    init {
        scope.launch { collectEvents() }
        // Timer coroutine
        scope.launch {
            while (true) {
                select<Unit> {
                    // This fires on a fixed interval, not relative to the last event. Five events
                    // arriving just before a tick are flushed at that tick.
                    onTimeout(timeoutMs) {
                        mutex.withLock { flushBatch() }
                    }
                }
            }
        }
    }

    private fun flushBatch() {
        if (pending.isEmpty()) return
        val batch = pending
        // Swapping in a new list keeps later additions out of the batch that was already handed
        // off.
        pending = mutableListOf()
        // The emit runs in its own coroutine because flushBatch is not a suspend function and runs
        // while the lock is held.
        scope.launch {
            _eventFlow.emit(batch)
        }
    }
    private suspend fun collectEvents() {
        channel.receiveAsFlow().collect { event ->
            mutex.withLock {
                pending.add(event)
                // With batchSize 10, the tenth event flushes immediately and leaves pending empty.
                if (pending.size >= batchSize) {
                    flushBatch()
                }
            }
        }
    }
    fun enqueue(event: HoneycombSignal) {
        // Sending from a launched coroutine means the caller never suspends.
        scope.launch { channel.send(event) }
    }
}
