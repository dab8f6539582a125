package com.alrebex.track.cache.dao

import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.track.event.TrackEvent

internal class EventDao(db: BaseDatabase) : BaseDao(db) {

    fun insertEvent(pEvent: TrackEvent) {
        super.insert(pEvent)
    }

    fun deleteEventById(pEvent: TrackEvent,
                        @Parameter(columnName = "id") pId: String = pEvent.id): Boolean {
        return super.delete(
            TrackEvent::class.java,
            { arrayOf(pId) },
            null) > 0
    }

    fun getEvent(pSize: Int): List<TrackEvent> {
        return super.select(
            TrackEvent::class.java,
            null,
            null,
            null,
            pSize)
    }

    fun getAllEvent(): List<TrackEvent> {
        return super.select(
            TrackEvent::class.java,
            null,
            null,
            null,
            null
        )
    }
}
