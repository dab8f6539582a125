package com.alvarel.caterpillar.analytics.implementation.room

import android.content.Context
import com.alvarel.caterpillar.analytics.EventBatcher
import com.alvarel.caterpillar.analytics.EventPipeline
import com.alvarel.caterpillar.analytics.HoneycombSignal
import com.alvarel.caterpillar.analytics.SaveBatchTask
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Batches the signals (EventBatcher: 10 events or 3 s) and stores each batch as one row through the pipeline.
class EventDatabase(val database: BatchedEventDatabase) {
    val gson = Gson()
    private val scope = CoroutineScope(Dispatchers.IO)
    val pipeline = EventPipeline(scope, 1, null)
    private val batcher = EventBatcher()
    private var appKey = ""

    init {
        scope.launch {
            batcher.sharedFlow.collect { SaveBatchTask(this@EventDatabase, appKey, it).run() }
        }
    }

    fun insertSignal(appKey: String, signal: HoneycombSignal) {
        this.appKey = appKey
        batcher.enqueue(signal)
    }

    object Factory {
        fun create(context: Context): EventDatabase {
            return EventDatabase(BatchedEventDatabase.get(context))
        }
    }
}
