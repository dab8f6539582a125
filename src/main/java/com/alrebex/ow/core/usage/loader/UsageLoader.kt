/*
 * Reports usage time for a task to the server through TaskReporter and returns an updated
 * UsageBean through ReportCallback. Each report method sends the current user id from RXWallState,
 * the offer id as text and the task id. Only when the reply code is 1 does it take
 * usageBean.clone(), subtract the reported minutes from usageTime, apply the server's task list
 * and status, and pass the result with the offer status to the callback. Any other reply code
 * invokes no callback.
 */
package com.alrebex.ow.core.usage.loader

import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.manager.TaskReporter
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.mvp.model.entity.TaskItem

/**
 *
 *用时提交
 */
class UsageLoader() {

    fun reportTaskUsage(usageBean: UsageBean, taskBean: TaskItem, callBack: ReportCallback ) {
        // Sends the step of the task item, so the server records progress for that step.
        TaskReporter.reportTaskStep(RXWallState.instance.getUserId(), usageBean.offerId.toString(), taskBean.step, usageBean.taskId) { code, record ->
            if (code == 1) {
                // 提交成功
                usageBean.clone().apply {
                    // process is counted in minutes here; for example, process 5 takes 5 * 60 *
                    // 1000 = 300000 ms off usageTime.
                    usageTime -= taskBean.process * 60 * 1000
                    taskListString = record!!.taskListString
                    finishedStep = record.finishStep
                    myReward = record.myReward
                    taskAvailableTime = record.taskAvailableTime
                }.run {
                    callBack.onReportSuccess(this, record!!.offerStatus)
                }
            }
        }
    }




    fun reportEventUsage(usageBean: UsageBean,taskEventBean: TaskEvent, callBack: ReportCallback ){
        TaskReporter.reportEventTime(RXWallState.instance.getUserId(), usageBean.offerId.toString(),  usageBean.taskId){ code, record ->
            if (code == 1) {
                // 提交成功
                usageBean.clone().apply {
                    usageTime -= taskEventBean.sdkEventValue * 60 * 1000
                    taskListString = record!!.taskListJson
                    // Offer status 2 sets myReward to the total over the event tasks; other
                    // statuses keep the cloned reward.
                    if( record.offerStatus == 2){
                        myReward = getEventTaskTotalReward()
                    }
                }.run {
                    callBack.onReportSuccess(this,record!!.offerStatus)
                }
            }
        }
    }

    fun reportEventStartUsage(usageBean: UsageBean,taskEventBean: TaskEvent, callBack: ReportCallback) {
        // Differs from reportEventUsage by also sending the event index; the reply is handled the
        // same way.
        TaskReporter.reportRetained(
            RXWallState.instance.getUserId(), usageBean.offerId.toString(), usageBean.taskId,
            taskEventBean.index
        ) { resCode, respData ->
            if (resCode == 1) {
                usageBean.clone().apply {
                    usageTime -= taskEventBean.sdkEventValue * 60 * 1000
                    taskListString = respData!!.taskListJson
                    if( respData.offerStatus == 2){
                        myReward = getEventTaskTotalReward()
                    }
                }.run {
                    callBack.onReportSuccess(this,respData!!.offerStatus)
                }
            }
        }
    }

    /**
     * Called only after a successful report, never on failure.
     */
    interface ReportCallback{
        abstract fun onReportSuccess(bean: UsageBean, offerStatus: Int)
    }
}
