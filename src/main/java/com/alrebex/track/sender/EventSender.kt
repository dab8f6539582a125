package com.alrebex.track.sender

import com.alrebex.track.cache.repository.EventRepository
import com.alrebex.track.event.TrackEvent

abstract class EventSender {

    abstract fun getUrl(): String

    /**
     * 默认实现会删除该事件
     */
    open fun onEventSent(pEvent: TrackEvent, pUrl: String) {
        EventRepository.deleteEvent(pEvent)
    }
}
