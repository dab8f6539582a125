/*
 * Implements EventSender by passing each signal and its request id to EventDatabase.insertSignal;
 * the Factory builds a writer from an Android Context.
 */
package com.alvarel.caterpillar.analytics

import android.content.Context
import com.alvarel.caterpillar.analytics.implementation.room.EventDatabase

class SignalWriter (private val databaseWrap: EventDatabase) : EventSender {
    /**
     * Suspends until the insert returns, and any exception it throws reaches the caller.
     */
    override suspend fun send(requestId: String, payload: HoneycombSignal) {
        databaseWrap.insertSignal(requestId, payload)
    }

    object Factory {
        fun create(context: Context): SignalWriter {
            return SignalWriter(EventDatabase.Factory.create(context))
        }
    }


}
