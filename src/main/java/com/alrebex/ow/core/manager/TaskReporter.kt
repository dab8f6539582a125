package com.alrebex.ow.core.manager

import com.alrebex.http.HttpClient
import com.alrebex.ow.core.bean.ReportStepBean
import com.alrebex.ow.core.bean.SdkEventReportBean
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.mvp.model.entity.TaskItem
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.ow.track.EventTracker
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

internal object TaskReporter {

    fun getReportStep(): ReportStepBean? {
        return this.reportStep
    }
    private var reportStep: ReportStepBean? = null

    class ReportStepListener(
        val resultBlock: ((Int, ReportStepBean?) -> Unit)?,
        private val userId: String,
        private val offerId: String,
        private val step: Int
    ) : RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            if (response == null) return
            val rsp = response.get()
            try {
                val rspJSON = JSONObject(rsp)
                if (rspJSON.optInt("status", 2) != 1) {
                    EventTracker.logEventWithParams("ow_report_step_fail", null, null,
                        params = linkedMapOf<String,Any>().apply {
                            put("user_id", userId)
                            put("offer_id", offerId)
                            put("step", step)
                            put("reason", "status: ${rspJSON.optInt("status", -1)}, msg: ${rspJSON.optString("msg", "")}")
                        })
                    resultBlock?.invoke(2, null)
                    return
                }

                val dataJSON = rspJSON.optJSONObject("data")?:return
                EventTracker.logEventWithParams("ow_report_step_success", null, null,
                    params = linkedMapOf<String,Any>().apply {
                        put("offer_id", offerId)
                        put("step", step)
                        put("user_id", userId)
                    })
                val taskAwardList = ArrayList<TaskItem>()
                val awardNodes = dataJSON.optJSONArray("task_award")
                if (awardNodes != null) {
                    for (i in 0 until awardNodes.length()) {
                        taskAwardList.add(TaskItem.parseFromJson(awardNodes.optJSONObject(i))?:continue)
                    }
                }
                if (resultBlock == null) return
                val reportBean = ReportStepBean(
                    offerId,
                    dataJSON.optInt("finish_step"),
                    dataJSON.optLong("start_time"),
                    dataJSON.optInt("offer_status"),
                    UsageBean.taskListToJson(taskAwardList),
                    dataJSON.optInt("my_reward"),
                    dataJSON.optLong("task_play_time", 1),
                    dataJSON.optLong("day_end_time"),
                    dataJSON.optLong("total_play_time", 1)
                )
                // 同步给 PlayTimeManager，使后续读取立刻反映刚上报后的最新值。
                PlayTimeManager.setCountdown(reportBean.countdown)
                PlayTimeManager.setGlobalAvailableTime(reportBean.globalAvailableTime)
                reportStep = reportBean
                resultBlock?.invoke(1, reportBean)
            } catch (e: Exception) {
                e.printStackTrace()
                EventTracker.logEventWithParams("ow_report_step_fail", null, null,
                    params = linkedMapOf<String,Any>().apply {
                        put("offer_id", offerId)
                        put("step", step)
                        put("reason", e.toString())
                        put("user_id", userId)
                    })
                resultBlock?.invoke(2, null)
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            EventTracker.logEventWithParams("ow_report_step_fail", null, null,
                params = linkedMapOf<String,Any>().apply {
                    put("offer_id", offerId)
                    put("step", step)
                    put("reason", "request failed")
                    put("user_id", userId)
                })
            resultBlock?.invoke(2, null)
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
            EventTracker.logEventWithParams("ow_report_step_fail", null, null,
                params = linkedMapOf<String,Any>().apply {
                    put("offer_id", offerId)
                    put("step", step)
                    put("reason", "code error, code: ${response?.responseCode()}")
                    put("user_id", userId)
                })
            resultBlock?.invoke(2, null)
        }
    }

    fun reportTaskStep(userId: String, offerId: String, step: Int,taskId: Int, resultBlock: ((Int, ReportStepBean?) -> Unit)?) {
        try {
            val url = AreaDomainManager.resolveUrl("https://api.sdk.example/v2/report_task_step")
            val params = ParamsBuilder.buildTaskStepParams(userId, offerId, step,taskId)
            val listener = ReportStepListener(resultBlock, userId, offerId, step)
            HttpClient.request(url, params, listener)
        } catch (e: Exception) {

        }
    }



    class TaskEventListener(private val resultBlock: ((Int, MutableList<TaskEvent>?) -> Unit)?) :
        RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            if (response == null) return
            val rsp = response.get()
            try {
                val rspJSON = JSONObject(rsp)
                if (rspJSON.optInt("status", 2) != 1) {
                    resultBlock?.invoke(2, null)
                    return
                }
                val dataList = mutableListOf<TaskEvent>()
                val dataJSON = rspJSON.optJSONObject("data")
                val listJSON = dataJSON?.optJSONArray("list")
                if (listJSON != null) {
                    for (i in 0 until listJSON.length()) {
                        val itemJSON = listJSON.optJSONObject(i)
                        val taskEvent = TaskEvent.parseFromJson(itemJSON)
                        if (taskEvent != null) {
                            dataList.add(taskEvent)
                        }
                    }
                }
                resultBlock?.invoke(1, dataList)
            } catch (e: Exception) {
                e.printStackTrace()
                resultBlock?.invoke(2, null)
            }
        }
        override fun onRequestFailed(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }
        override fun onCodeError(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }
    }

    /**
     * Requests the task-event list for the given offer.
     */
    fun reportTaskEvent(unitId: String, userId: String, offerId: String, taskId: Int, resultBlock: ((Int, MutableList<TaskEvent>?) -> Unit)?){
        try {
            val url = AreaDomainManager.resolveUrl("https://api.sdk.example/sdk/report_task_event")
            val params = ParamsBuilder.buildUnitTaskParams(unitId, userId, offerId, taskId)
            val listener = TaskEventListener(resultBlock)
            HttpClient.request(url, params,listener)
        } catch (e: Exception) {

        }
    }

    class EventTimeListener(
        private val resultBlock: ((resultStatus: Int, eventReport: SdkEventReportBean?) -> Unit)?
    ) : RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            if (response == null) return
            val rsp = response.get()
            try {
                val rspJSON = JSONObject(rsp)
                if (rspJSON.optInt("status", 2) != 1) {
                    resultBlock?.invoke(2, null)
                    return
                }
                val dataJSON = rspJSON.optJSONObject("data")?:return
                val taskList = mutableListOf<TaskEvent>()
                val taskNodes = dataJSON.optJSONArray("list")
                if (taskNodes != null) {
                    for (i in 0 until taskNodes.length()) {
                        val item = taskNodes.optJSONObject(i)
                        taskList.add(TaskEvent.parseFromJson(item)?:continue)
                    }
                }
                val sdkEventReportBean = SdkEventReportBean(dataJSON.optInt("offer_status"), UsageBean.eventTaskListToJson(taskList))
                resultBlock?.invoke(1, sdkEventReportBean)
            } catch (e: Exception) {
                e.printStackTrace()
                resultBlock?.invoke(2, null)
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }
    }

    /**
     * Report event time.
     */
    fun reportEventTime(
        userId: String, offerId: String, taskId: Int,
        resultBlock: ((Int, SdkEventReportBean?) -> Unit)?) {
        try {
            val url = AreaDomainManager.resolveUrl("https://api.sdk.example/sdk/event_time")
            val params = ParamsBuilder.buildTaskParams(userId, offerId, taskId)
            val signStr = ParamsBuilder.signParams(params)
            HttpClient.request(url, params, signStr, EventTimeListener(resultBlock))
        } catch (e: Exception) {

        }
    }
    class RetainedListener(
        private val resultBlock: ((resultStatus: Int, eventReport: SdkEventReportBean?) -> Unit)?
    ) : RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            if (response == null) return
            val rsp = response.get()
            try {
                val rspJSON = JSONObject(rsp)
                if (rspJSON.optInt("status", 2) != 1) {
                    resultBlock?.invoke(2, null)
                    return
                }
                val dataJSON = rspJSON.optJSONObject("data")?:return
                val taskList = mutableListOf<TaskEvent>()
                val taskNodes = dataJSON.optJSONArray("list")
                if (taskNodes != null) {
                    for (i in 0 until taskNodes.length()) {
                        val item = taskNodes.optJSONObject(i)
                        taskList.add(TaskEvent.parseFromJson(item)?:continue)
                    }
                }
                val eventReportBean = SdkEventReportBean(dataJSON.optInt("offer_status"), UsageBean.eventTaskListToJson(taskList))
                resultBlock?.invoke(1, eventReportBean)
            } catch (e: Exception) {
                e.printStackTrace()
                resultBlock?.invoke(2, null)
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
            resultBlock?.invoke(2, null)
        }
    }
    /**
     * Report retention for the given task index.
     */
    fun reportRetained(
        userId: String, offerId: String, taskId: Int,index: Int,
        resultBlock: ((Int, SdkEventReportBean?) -> Unit)?) {
        try {
            val url = AreaDomainManager.resolveUrl("https://api.sdk.example/event/retained")
            val params = ParamsBuilder.buildTaskIndexParams(userId, offerId, taskId,index)
            val signStr = ParamsBuilder.signParams(params)
            HttpClient.request(url, params, signStr,RetainedListener(resultBlock))
        } catch (e: Exception) {

        }
    }
}
