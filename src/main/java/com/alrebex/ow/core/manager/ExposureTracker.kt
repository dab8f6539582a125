/*
 * Reports RecyclerView rows as shown, and reports a row as fully exposed 3 seconds after it is
 * scheduled, unless it is cancelled first. checkExposure walks the visible rows, reports each one
 * at once, and schedules a TimerTask for rows that pass the 0.9 visibility check. The task posts a
 * Message to a main-looper Handler, which moves the position from the scheduled set to the exposed
 * set and calls the listener. cancelPending keeps the exposed set, while reset and cancelAll also
 * clear it.
 */
package com.alrebex.ow.core.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.rcommonlib.utils.ViewVisibilityChecker
import java.util.Timer
import java.util.TimerTask

class ExposureTracker<T> {

    interface ExposureListener<T> {
        /**
         * 当列表项处于可见范围时被调用（未等待3秒）
         */
        fun onItemExposure(position: Int, item: T)

        /**
         * 当列表项完成完整曝光（满足条件并等待3秒）时被调用
         */
        fun onItemCompleteExposure(position: Int, item: T)
    }

    private var listener: ExposureListener<T>? = null

    private val pendingTasks = mutableListOf<ExposureTask<T>>()
    private val timer = Timer()
    /**
     * When true, a position already in exposedPositions is skipped, so it completes at most once
     * until reset or cancelAll clears the set.
     */
    private var onlyOnceExposure = true

    private val exposedPositions = mutableSetOf<Int>()

    /**
     * Positions with a queued task; prevents scheduling the same position twice while one is
     * pending.
     */
    private val scheduledPositions = mutableSetOf<Int>()

    /**
     * Runs on the main looper, so onItemCompleteExposure is delivered on the main thread even
     * though the timer fires on its own thread.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        val position = msg.arg1
        val item = msg.obj as T

        synchronized(this@ExposureTracker) { scheduledPositions.remove(position) }
        exposedPositions.add(position)
        listener?.onItemCompleteExposure(position, item)
        true
    }

    @Synchronized
    fun cancelAll() {
        pendingTasks.forEach { it.cancel() }
        // purge drops cancelled tasks from the timer queue, and the timer remains usable for later
        // scheduling.
        timer.purge()
        scheduledPositions.clear()
        exposedPositions.clear()
        pendingTasks.clear()
    }

    @Synchronized
    fun reset() {
        cancelPending()
        exposedPositions.clear()
    }

    fun setOnlyOnceExposureCompleted(onlyOnceExposureCompleted: Boolean) {
        this.onlyOnceExposure = onlyOnceExposureCompleted
    }

    fun setListener(listener: ExposureListener<T>) {
        this.listener = listener
    }

    /**
     * 检查RecyclerView并触发曝光逻辑
     */
    fun checkExposure(recyclerView: RecyclerView, pDataList: List<T>) {
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // 获取可见范围内的第一个和最后一个项
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        for (position in firstVisible..lastVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            // Rows without a bound view holder are skipped.
            val itemView = holder?.itemView ?: continue
            if (pDataList.size > position) {
                val dataItem = pDataList[position]
                // Fires on every call for every visible row with data, including rows already
                // exposed.
                listener?.onItemExposure(position, item = dataItem)
                if (onlyOnceExposure && exposedPositions.contains(position)) {
                    continue
                }
                val visiblePercents =
                    ViewVisibilityChecker.isViewVisiblePercent(itemView, 0.9f)
                // Only rows the checker accepts at the 0.9f threshold are scheduled for complete
                // exposure.
                if (visiblePercents) {
                    scheduleExposure(handler, dataItem, position)
                }
            }
        }
    }

    @Synchronized
    fun scheduleExposure(handler: Handler, dataItem: T, position: Int) {
        // Set.add returns false for a position that is already pending, so repeated scroll checks
        // do not queue duplicate tasks.
        if (!scheduledPositions.add(position)) return
        val task = ExposureTask(handler, dataItem, position)
        pendingTasks.add(task)
        // The delay is 3000 ms; cancelling within that window stops the callback.
        timer.schedule(task, 3000)
    }

    @Synchronized
    fun cancelPending() {
        pendingTasks.forEach { it.cancel() }
        pendingTasks.clear()
        scheduledPositions.clear()
    }

    class ExposureTask<T>(
        private val mHandler: Handler,
        private val itemData: T,
        private val position: Int
    ) : TimerTask() {
        /**
         * Runs on the Timer thread and only hands the data to the Handler, which leaves the
         * listener work to the main thread.
         */
        override fun run() {
            val message = Message.obtain().apply {
                obj = itemData
                arg1 = position
            }
            mHandler.sendMessage(message)
        }
    }
}
