/*
 * Finds tasks still waiting to be reported and either reports them at once or waits for their app
 * to be installed. A check runs at most once a minute. It loads the effective tasks and runs an
 * interceptor chain that collects the package names that must wait. Those packages get an install
 * listener with a deadline ten minutes ahead, and every other task is dispatched right away.
 * Dispatch reports a step when taskType is 1 and events otherwise. On a successful callback, both
 * paths reset and save the task, drop its entry from the shared pendingTasks map and post bus
 * events.
 */
package com.alrebex.ow.core.manager

import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.core.bean.ReportStepBean
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.bean.eventTaskHasTimeTaskType
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository
import com.alrebex.ow.core.manager.interceptor.PackageFilterChain
import com.alrebex.ow.core.manager.interceptor.UninstalledAppInterceptor
import com.alrebex.ow.core.manager.interceptor.UsageStatsInterceptor
import com.alrebex.ow.core.pack.PackageObserverManager
import com.alrebex.ow.core.pack.listener.PackageAddedListener
import com.alrebex.ow.core.usage.UsageManager
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.rest.Interceptor

/**
 * 处理待上报的任务。
 *
 * 判断逻辑：
 * 1. 通过 [PackageFilterChain] 执行拦截器链，筛选出需等待安装的包名。
 * 2. 筛选出的包名注册 [PackageAddedListener] 等待安装，其余任务直接上报。
 * 3. 监听超时时间：当前时间 + 10 分钟。
 * 4. 监听到安装后触发上报。
 */
object UnActionTaskManager {

    private const val CHECK_INTERVAL_MS = 60 * 1000L
    private const val TASK_TIMEOUT_MS = 10 * 60 * 1000

    private var lastCheckTime: Long = 0
    /**
     * Maps package name to its listener; the same map is read by PendingTaskListener to decide
     * whether an install should still trigger a report.
     */
    private val pendingTasks: MutableMap<String, PendingTaskListener> = mutableMapOf()

    fun checkUnActionTasks() {
        val currentTime = System.currentTimeMillis()
        // A call 30 s after the previous check returns immediately; only calls 60 s or more apart
        // proceed.
        if (currentTime - lastCheckTime < CHECK_INTERVAL_MS) {
            return
        }
        // The time is recorded before the repository is read, so a check that finds no tasks still
        // blocks the next minute.
        lastCheckTime = currentTime

        val unActionTasks = UnActionTaskRepository.getEffectiveUnActionTasks()
        if (unActionTasks.isEmpty()) {
            return
        }

        val pendingPackages = mutableListOf<String>()
        // pendingPackages is reachable only through the chain, so whatever the interceptors add
        // decides which tasks wait.
        val filterChain = PackageFilterChain(pendingPackages, buildInterceptors(unActionTasks))
        filterChain.proceed()

        unActionTasks.forEach { task ->
            if (pendingPackages.contains(task.packageName)) {
                val deadline = System.currentTimeMillis() + TASK_TIMEOUT_MS
                val taskListener = PendingTaskListener(task)
                PackageObserverManager.observePackage(task.packageName, deadline, taskListener)
                synchronized(pendingTasks) {
                    // Keyed by package, so a second task for the same package replaces the first
                    // task's listener entry.
                    pendingTasks[task.packageName] = taskListener
                }
            } else {
                dispatchTask(task)
            }
        }
    }

    private fun buildInterceptors(unActionTasks: List<UnActionTask>): List<Interceptor> {
        return mutableListOf<Interceptor>().apply {
            add(UninstalledAppInterceptor(unActionTasks))
            add(UsageStatsInterceptor())
        }
    }

    private fun dispatchTask(task: UnActionTask) {
        if (task.taskType == 1) {
            // Step 0 is reported; the reward is handled only when status is 1, and the step bean
            // is then assumed non-null.
            TaskReporter.reportTaskStep(RXWallState.getInstance().userId, task.campaignId, 0, task.taskId) { status, reportStep ->
                if (status == 1) {
                    reportReward(task, task.packageName, reportStep!!)
                }
            }
        } else {
            TaskReporter.reportTaskEvent(task.unitId, RXWallState.getInstance().userId, task.campaignId, task.taskId) { status, eventTaskList ->
                if (status == 1) {
                    reportEvents(task, task.packageName, eventTaskList!!)
                }
            }
        }
    }

    private fun reportEvents(unActionTask: UnActionTask, packageName: String, eventList: MutableList<TaskEvent>) {
        val repository = UnActionTaskRepository
        // The task is zeroed and saved, and its pending entry removed, before usage or bus events
        // are sent.
        unActionTask.clickTime = 0
        repository.saveUnActionTask(unActionTask)
        synchronized(pendingTasks) {
            pendingTasks.remove(packageName)
        }
        // Events with a timed task type go to usage reporting with reward 0 and available time 1;
        // otherwise only the "ma_rle" signal is posted.
        if (eventList.eventTaskHasTimeTaskType()) {
            UsageManager.reportNewUsage(
                unActionTask.campaignId.toInt(),
                unActionTask.packageName,
                unActionTask.iconUrl,
                unActionTask.taskJsonToList(),
                eventList,
                0, 1, unActionTask.taskId, unActionTask.taskType, unActionTask.offerType
            )
        } else {
            RXBus.getObservable<Boolean>("ma_rle").post(true)
        }
        // "bc_ri" is posted in both branches, carrying the updated task.
        RXBus.getObservable<UnActionTask>("bc_ri").post(unActionTask)
    }

    private fun reportReward(unActionTask: UnActionTask, packageName: String, reportStepBean: ReportStepBean) {
        val repository = UnActionTaskRepository
        unActionTask.clickTime = 0
        repository.saveUnActionTask(unActionTask)
        synchronized(pendingTasks) {
            pendingTasks.remove(packageName)
        }
        // Unlike the event path, the reward and available time come from the server's step
        // response, and the events from the task's stored JSON.
        UsageManager.reportNewUsage(
            unActionTask.campaignId.toInt(),
            unActionTask.packageName,
            unActionTask.iconUrl,
            unActionTask.taskJsonToList(),
            unActionTask.eventTaskJsonToList(),
            reportStepBean.myReward, reportStepBean.taskAvailableTime, unActionTask.taskId, unActionTask.taskType, unActionTask.offerType
        )
        RXBus.getObservable<UnActionTask>("bc_ri").post(unActionTask)
    }

    class PendingTaskListener(private val task: UnActionTask) : PackageAddedListener {
        override fun onPackageAdded(packageName: String) {
            // A report removes the package from pendingTasks, so a later install callback for it
            // no longer dispatches the task.
            if (pendingTasks.containsKey(packageName)) {
                dispatchTask(task)
            }
        }
    }
}
