package com.alvarel.caterpillar.analytics.implementation.scheduled_reader

import com.alvarel.caterpillar.analytics.AppendBatchRequest
import com.alvarel.caterpillar.analytics.AppendBatchRequestV0
import com.alvarel.caterpillar.analytics.BatchedEventDao
import com.alvarel.caterpillar.analytics.BatchedEventRecord
import com.alvarel.caterpillar.analytics.ConfigProvider
import com.alvarel.caterpillar.analytics.HoneycombSignal
import com.alvarel.caterpillar.analytics.JobResult
import com.alvarel.caterpillar.analytics.NetworkRepository
import com.alvarel.caterpillar.analytics.SessionInfo
import com.alvarel.caterpillar.analytics.toJsonString
import com.google.gson.Gson
import java.util.UUID

// Uploads one stored batch with the session's device, geo and app records; deletes it once sent, else marks it for retry.
class BatchedEventJob(
    private val record: BatchedEventRecord,
    private val dao: BatchedEventDao,
    private val sessionInfo: SessionInfo,
    private val networkRepository: NetworkRepository
) : ConfigProvider {

    override suspend fun load(): JobResult {
        val events = Gson().fromJson(record.payload, Array<HoneycombSignal>::class.java).toList()
        val jobId = UUID.randomUUID().toString()
        val request = AppendBatchRequest(jobId, events, sessionInfo.deviceLog, sessionInfo.geoLog, sessionInfo.appInfo)
        val result = networkRepository.fetchResponse("batched_event_job", AppendBatchRequestV0(jobId, request.toJsonString()))
        if (result is JobResult.Success) {
            dao.deleteEvent(record)
        } else {
            dao.markForRetry(record.id, System.currentTimeMillis())
        }
        return result
    }
}
