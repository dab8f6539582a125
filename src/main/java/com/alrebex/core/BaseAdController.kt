/*
 * Tracks ad load and show states per unit id in process-wide concurrent maps, so controllers that
 * share an id also share state. Construction seeds both states to IDLE once per id, and subclasses
 * then read and change them through the accessors. A lazily created TaskQueue per id runs a load
 * timeout that calls markFailed.
 */
package com.alrebex.core

import android.os.Bundle
import android.text.TextUtils
import com.alrebex.constants.AdState
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import java.util.concurrent.ConcurrentHashMap

abstract class BaseAdController(private val unitId: String) {

    companion object {

        private val loadStates: MutableMap<String, Int> = ConcurrentHashMap()

        private val showStates: MutableMap<String, Int> = ConcurrentHashMap()

        private val queues: MutableMap<String, TaskQueue> = ConcurrentHashMap()
    }

    init {
        if (!TextUtils.isEmpty(unitId)) {
            // Seeding only absent ids keeps a second controller for the same id from resetting a
            // state that is already in progress.
            if (!loadStates.containsKey(unitId)) {
                loadStates[unitId] = AdState.IDLE
            }
        }
        if (!TextUtils.isEmpty(unitId)) {
            if (!showStates.containsKey(unitId)) {
                showStates[unitId] = AdState.IDLE
            }
        }
    }

    protected open fun markFailed() {
        setLoadState(AdState.FAILED)
    }

    protected fun releaseQueue() {
        if (!TextUtils.isEmpty(unitId)) {
            if (!queues.containsKey(unitId)) {
                queues[unitId] = TaskQueue.create(unitId)
            }
        }
        // For a non-empty id, a missing queue is created here just so it can be cancelled and
        // quit.
        queues[unitId]?.run {
            cancelAll()
            quit()
        }
    }

    protected fun awaitQueue(timeout: Long) {
        if (!TextUtils.isEmpty(unitId)) {
            if (!queues.containsKey(unitId)) {
                queues[unitId] = TaskQueue.create(unitId)
            }
        }
        val queue: TaskQueue = queues[unitId] ?: return
        // Cancelling pending tasks first means only the newest timeout fires, so each call
        // restarts the countdown.
        queue.cancelAll()

        queue.startDefault()
            .postDelayed(timeout) { _: TaskQueue?, _: Bundle? ->
                markFailed()
            }
    }

    @AdState.StateDef
    protected fun getLoadState(): Int {
        return if (TextUtils.isEmpty(unitId)) {
            AdState.FAILED
        } else {
            // The non-null assertion relies on init having already seeded this id.
            loadStates[unitId]!!
        }
    }

    @AdState.StateDef
    protected fun getShowStates(): Int {
        return if (TextUtils.isEmpty(unitId)) {
            AdState.FAILED
        } else {
            showStates[unitId]!!
        }
    }

    protected fun setLoadState(@AdState.StateDef stateDef: Int) {
        loadStates[unitId] = stateDef
    }

    // property form of getLoadState()/setLoadState() used by the loaders
    protected var loadState: Int
        /**
         * JvmName renames the accessors so they don't clash with the JVM signatures of
         * getLoadState and setLoadState.
         */
        @JvmName("loadStateValue") get() = getLoadState()
        @JvmName("loadStateValue") set(value) = setLoadState(value)

    protected fun updateShowStates(@AdState.StateDef stateDef: Int) {
        showStates[unitId] = stateDef
    }
}
