package com.alvarel.caterpillar.analytics.implementation.scheduled_reader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.alvarel.caterpillar.analytics.BatchedEventJobFactory.createJob
import com.alvarel.caterpillar.analytics.JobResult
import com.alvarel.caterpillar.analytics.SessionInfo
import com.alvarel.caterpillar.analytics.implementation.room.BatchedEventDatabase
import com.google.gson.Gson

private const val STALE_AFTER_MS = 7 * 24 * 60 * 60 * 1000L

// Drops stale rows, then uploads the pending ones oldest first; a failed upload ends the run for a later retry.
class EventSyncWork(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val sessionInfo = Gson().fromJson(inputData.getString("session_details"), SessionInfo::class.java)
        val dao = BatchedEventDatabase.get(applicationContext).dao()
        dao.deleteStaleEvents(System.currentTimeMillis() - STALE_AFTER_MS)
        while (true) {
            val record = dao.getNextPendingEvent(System.currentTimeMillis()) ?: return Result.success()
            dao.updateStatus(record.id, System.currentTimeMillis())
            if (record.createJob(dao, sessionInfo).load() is JobResult.Failure) return Result.retry()
        }
    }
}
