package com.alvarel.caterpillar.analytics

import com.alvarel.caterpillar.analytics.implementation.scheduled_reader.BatchedEventJob

object BatchedEventJobFactory {
    fun BatchedEventRecord.createJob(dao: BatchedEventDao, sessionInfo: SessionInfo): BatchedEventJob {
        val networkRepository = NetworkRepository.NetworkRepositoryFactory.create()
        return BatchedEventJob(this, dao, sessionInfo, networkRepository)
    }
}
