package com.alvarel.caterpillar.analytics

import com.google.gson.Gson
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import java.util.UUID

class EventWriter(
    private val database: BatchedEventDatabase,
    private val gson: Gson,
    private val appKey: String,
    private val events: List<HoneycombSignal>
) : ConfigProvider {

    override suspend fun load(): JobResult {
        val json = gson.toJson(events)
        val dao = database.dao()
        dao.insertEvent(BatchedEventRecord(appKey, json))
        val jobId = UUID.randomUUID().toString()
        return JobResult.Success(jobId)
    }
}
