package com.alvarel.caterpillar.analytics

import com.google.gson.Gson

class EventHealthReport(
    private val repo: NetworkRepository,
    private val jobId: String,
    private val duration: Long,
    private val result: JobResult
): ConfigProvider {
    override suspend fun load(): JobResult {
        val map = mapOf(Pair("duration", duration.toString()),
            Pair("result", if (result is JobResult.Success) "success" else "failure"))
        val honeyCombSignal = HoneycombSignal("event_health_report", "", map)

        val request = AppendBatchRequestV0(
            jobId,
            Gson().toJson(listOf(honeyCombSignal))
        )

        return repo.fetchResponse("event_health_report_job", request)
    }
}
