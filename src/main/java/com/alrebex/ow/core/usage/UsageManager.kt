/*
 * Binds once to UsageObserverService, but only after the SDK is initialized and a user id is set,
 * retrying on a 3 s delay until then. When the service connects, it keeps a weak reference to the
 * local binder and registers two step listeners: one posts step changes to the bus and one shows
 * reward notifications. The public report, query and listener methods all pass through that
 * binder. They do nothing, or return null, before the connection exists or after the binder has
 * been collected, so startScan must have connected first.
 */
package com.alrebex.ow.core.usage

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.manager.RewardNotifier
import com.alrebex.ow.core.pack.listener.StepChangedListener
import com.alrebex.ow.core.usage.service.UsageObserverService
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.mvp.model.entity.TaskItem
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.RXLogUtil
import java.lang.ref.WeakReference

object UsageManager {

    /**
     * Null until onServiceConnected runs.
     */
    private var observerRef: WeakReference<UsageObserverService.LocalBinder>? = null
    /**
     * Never reset. A single failing startScan call leads to at most six delayed retries, because
     * each retry checks the count before scheduleRetry increments it.
     */
    private var retryCount = 0
    /**
     * Once set, later startScan calls return early. onServiceDisconnected does not clear it, so a
     * disconnect is not followed by a rebind here.
     */
    @Volatile
    private var scanStarted = false

    private fun scheduleRetry() {
        startScan()
        retryCount++
    }

    fun startScan() {
        if (scanStarted) {
            return
        }
        if (!RXSDK.isInitialized() || RXWallState.instance.userId.isEmpty()) {
            if (retryCount < 5) {
                RXLogUtil.d("rsdk has not been inited or user id has not been set, try start scan 3s later.")
                ThreadHelper.postDelayed(::scheduleRetry, 3000)
            }
            return
        }
        // Set before bindService, so that repeated calls made while the bind is pending do not
        // bind again.
        scanStarted = true
        val intent = Intent(SdkContextHolder.getInstance().context, UsageObserverService::class.java)
        SdkContextHolder.getInstance().context
            .bindService(intent, object : ServiceConnection {
                override fun onServiceConnected(
                    name: ComponentName?,
                    service: IBinder?
                ) {
                    service?.let {
                        // The cast relies on the service returning its LocalBinder, as it does for
                        // a same-process binding.
                        observerRef = WeakReference(it as UsageObserverService.LocalBinder)
                        // Both listeners are registered only after observerRef is set, because
                        // addTaskReportListener reaches the service through it.
                        addBusReporter()
                        addOfferReporter()
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }, Context.BIND_AUTO_CREATE)
    }

    private fun addBusReporter() {
        val listener =
            object : StepChangedListener {
                override fun onStepChanged(
                    bean: UsageBean,
                    offerStatus: Int,
                    isNew: Boolean
                ) {
                    // Task type 1 goes to the "ma_rlt" channel and every other type goes to
                    // "ma_rlet".
                    if (bean.taskType == 1) {
                        RXBus.getObservable<UsageBean>("ma_rlt").post(bean)
                    } else {
                        RXBus.getObservable<UsageBean>("ma_rlet")
                            .post(bean)
                    }
                }
            }
        addTaskReportListener(listener)
    }

    private fun addOfferReporter() {
        addTaskReportListener(object : StepChangedListener {
            override fun onStepChanged(bean: UsageBean, offerStatus: Int, isNew: Boolean) {
                if (bean.taskType == 1) {
                    // No notification is shown when no task matches the finished step.
                    bean.getTaskBeanByStep(bean.finishedStep)?.let {
                        RewardNotifier
                            .showTaskFinished(
                                SdkContextHolder.getInstance().context,
                                offerStatus,
                                it.reward.toString(),
                                RXWallState.instance.owSetting?.vcName,
                                bean.iconUrl,
                                bean.finishedStep
                            )
                    }
                }
            }
        })
    }

    fun reportNewUsage(
        offerId: Int,
        packageName: String,
        icon: String,
        taskList: List<TaskItem>,
        eventTaskList: List<TaskEvent>,
        myReward: Int,
        taskAvailableTime: Long,
        taskId: Int,
        taskType: Int,
        offerType:Int
    ) {
        // Silently dropped if the service is not connected yet.
        observerRef?.get()?.addNewObservedUsage(
            UsageBean(
                packageName,
                icon,
                0,
                offerId,
                0,
                if (taskType == 1) UsageBean.taskListToJson(taskList) else UsageBean.eventTaskListToJson(
                    eventTaskList
                ),
                myReward,
                taskAvailableTime,
                taskId,
                taskType,
                offerType
            )
        )
    }

    fun getPackageUsage(packageName: String): UsageBean? {
        return observerRef?.get()?.getPackageUsageBean(packageName)
    }

    fun checkUsageCache(list: List<UsageBean>) {
        observerRef?.get()?.checkIfUsageCacheValid(list)
    }

    /**
     * A listener passed in before the service connects is not kept and is never registered.
     */
    fun addTaskReportListener(listener: StepChangedListener) {
        observerRef?.get()?.bindTaskReportListener(listener)
    }
}
