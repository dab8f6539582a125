package com.alrebex.track.cache.repository

import com.alrebex.track.cache.RXEventDataBase
import com.alrebex.track.cache.dao.EventDao
import com.alrebex.track.event.TrackEvent

internal object EventRepository {

    private val eventDao = RXEventDataBase.instance.getRXEventDao()

    fun insertEvent(pEvent: TrackEvent) {
        eventDao.insertEvent(pEvent)
    }

    fun getEvent(pSize: Int = 1): List<TrackEvent> {
        return eventDao.getEvent(pSize)
    }

    fun getAllEvents(): List<TrackEvent> {
        return eventDao.getAllEvent()
    }

    fun deleteEvent(pEvent: TrackEvent): Boolean {
        return eventDao.deleteEventById(pEvent)
    }
}
