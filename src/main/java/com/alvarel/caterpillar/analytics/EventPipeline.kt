package com.alvarel.caterpillar.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class EventPipeline(
    private val jobScope: CoroutineScope,
    maxWorkers: Int,
    enqueue: Channel<JobResult>?,
) {
    private val inbound: Channel<ConfigLoaderKt> = Channel(maxWorkers)
    private val outbound: Channel<ConfigProvider> = Channel(Channel.UNLIMITED)
    private val jobs: ArrayList<Job> = arrayListOf()

    init {
        jobScope.launch {
            // One loader per worker; each loader is handed back to the pool after its job.
            repeat(maxWorkers) {
                jobScope.launch {
                    inbound.send(ConfigLoaderKt())
                }
            }
            while (true) {
                val trigger = outbound.receive()
                val loader = inbound.receive()
                val job =
                    launch {
                        val result = loader.loadConfig(trigger)
                        jobScope.launch {
                            enqueue?.send(result)
                        }
                        jobScope.launch {
                            inbound.send(loader)
                        }
                    }
                jobs.add(job)
            }
        }
    }

    suspend fun enqueue(v: ConfigProvider) {
        outbound.send(v)
    }
}
