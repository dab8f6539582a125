package com.alvarel.caterpillar.analytics

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

class NetworkRepository(private val service: CollectorApi) {

    // Sends one batch to the collector: the reversed md5 of the request in x-content, the encoded request as body.
    suspend fun fetchResponse(type: String, request: AppendBatchRequestV0): JobResult = withContext(Dispatchers.IO) {
        val body = RequestBody.create(MediaType.parse("text/plain"), request.encodeReverseEncodeJson())
        val sent = runCatching { service.collectBatch(request.reverseEncodeJson(), body).execute().isSuccessful }
            .getOrDefault(false)
        if (sent) {
            JobResult.Success(request.jobId)
        } else {
            Log.e("HCMB_LOGGER", "$type ${request.jobId} failed")
            JobResult.Failure(request.jobId)
        }
    }

    companion object NetworkRepositoryFactory {
        fun create(): NetworkRepository {
            return NetworkRepository(HoneyCombClient().getService())
        }
    }
}
