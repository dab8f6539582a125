package com.alvarel.caterpillar.analytics

import com.alvarel.caterpillar.analytics.implementation.room.EventDatabase

class SaveBatchTask(private val database: EventDatabase, private val appKey: String, private val events: List<HoneycombSignal>) {
    suspend fun run() {
        database.pipeline.enqueue(EventWriter(database.database, database.gson, appKey, events))
    }
}
