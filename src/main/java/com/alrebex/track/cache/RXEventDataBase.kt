package com.alrebex.track.cache

import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.Freeza
import com.alrebex.rcommonlib.freeza.annotation.Database
import com.alrebex.track.cache.dao.EventDao
import com.alrebex.track.TrackManager
import com.alrebex.track.event.TrackEvent

@Database(
    name = "rxsdk_event.db",
    version = 1,
    entities = [TrackEvent::class]
)
internal class RXEventDataBase : BaseDatabase() {

    companion object {

        val instance = DatabaseHolder.sin
    }

    private object DatabaseHolder {

        val sin: RXEventDataBase

        init {
            val context = TrackManager.getInstance().context!!
            sin = Freeza.Builder(context).build(RXEventDataBase::class.java)
        }
    }

    fun getRXEventDao(): EventDao = EventDao(this)
}
