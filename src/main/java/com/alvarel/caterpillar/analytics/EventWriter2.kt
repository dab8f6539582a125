package com.alvarel.caterpillar.analytics

import android.content.Context
import com.alvarel.caterpillar.analytics.implementation.room.EventDatabase

class EventWriter2 (private val databaseWrap: EventDatabase) : EventSender {
    override suspend fun send(requestId: String, payload: HoneycombSignal) {
        databaseWrap.insertSignal(requestId, payload)
    }

    object Factory {
        fun create(context: Context): EventWriter2 {
            return EventWriter2(EventDatabase.Factory.create(context))
        }
    }


}
