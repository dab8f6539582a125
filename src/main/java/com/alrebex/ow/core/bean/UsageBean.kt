package com.alrebex.ow.core.bean

import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.mvp.model.entity.TaskItem
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray

@Entity(tableName = "ow_usage")
data class UsageBean(
    @ColumnInfo(name = "package_name")
    var packageName: String = "",
    @ColumnInfo(name = "icon")
    var iconUrl: String = "",
    @ColumnInfo(name = "usage_time")
    var usageTime: Long = 0,
    @ColumnInfo(name = "offer_id")
    @PrimaryKey
    var offerId: Int = 0,
    @ColumnInfo(name = "finished_step")
    var finishedStep: Int = 0,//已经完成的task step
    @ColumnInfo(name = "taskList")
    var taskListString: String = "",
    @ColumnInfo("my_reward")
    var myReward: Int = 0,
    @ColumnInfo(name = "available_time")
    var taskAvailableTime: Long = 1,
    @ColumnInfo(name = "task_id")
    var taskId: Int = 0,
    @ColumnInfo("task_type")
    var taskType: Int = 1,
    @ColumnInfo(name = "offer_type")
    var offerType: Int = 0,
) {
    var usageStatus = UsageStatus.BACKGROUND
    var timeStamp: Long = System.currentTimeMillis()

    var currScanUsageTime = 0L

    //检测全局时间锁
    fun isGlobalTimeLock() = !PlayTimeManager.hasAvailableTime()

    //检测任务时间锁
    fun isTaskTimeLock() = taskAvailableTime <= 0

    fun clone(): UsageBean {
        return UsageBean(
            packageName = packageName,
            iconUrl = iconUrl,
            usageTime = usageTime,
            offerId = offerId,
            finishedStep = finishedStep,
            taskListString = taskListString,
            myReward = myReward,
            taskAvailableTime = taskAvailableTime,
            taskId = taskId,
            taskType = taskType,
            offerType = offerType,
        ).apply {
            this.usageStatus = this@UsageBean.usageStatus
            this.timeStamp = this@UsageBean.timeStamp
        }
    }

    //获取TaskItem
    fun getCurrentTaskItem(): TaskItem? {
        return getTaskList().find { it.step == finishedStep + 1 }
    }

    //根据step获取对应的TaskItem
    fun getTaskBeanByStep(step: Int): TaskItem? {
        return getTaskList().find { it.step == step }
    }

    //从Json构造TaskList
    fun getTaskList(): MutableList<TaskItem> {
        val taskList = mutableListOf<TaskItem>()
        try {
            val jsonArray = JSONArray(taskListString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val taskItem = TaskItem.parseFromJson(jsonObject, finishedStep)
                if(taskItem != null) {
                    taskList.add(taskItem)
                }
            }
        } catch (ex: Exception) {
        }
        return taskList
    }


    fun getEventTaskList(): MutableList<TaskEvent> {
        val taskList = mutableListOf<TaskEvent>()
        try {
            val jsonArray = JSONArray(taskListString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val taskItem = TaskEvent.parseFromJson(jsonObject)
                if (taskItem != null) {
                    taskList.add(taskItem)
                }
            }
            if (taskList.size > 1) {
                taskList.sortBy { it.index }
            }
        } catch (ex: Exception) {
        }
        return taskList
    }

    fun getEventTaskTotalReward(): Int {
        var re = 0
        getEventTaskList().forEach {
            if (it.isCompleted()) re += it.reward
        }
        return re
    }


    fun getCurrentEventTimeTaskItem(): TaskEvent? {
        getEventTaskList().forEach {
            if (it.isTypeOne() && !it.isSdkStatusDone()) return it
            if (it.isTypeTwo() && !it.isCompleted()) return it
            if (it.isTypeThree()) {
                val cache = OfferRetainedCache.getOffer(offerId.toString())
                if (cache != null) {
                    if (it.sdkRetainValue == cache.retained) {
                        if (!it.isSdkStatusDone()) return it
                    }
                }
            }
            if (it.isTypeFour()) {
                val cache = OfferRetainedCache.getOffer(offerId.toString())
                // 子任务的保留值与缓存中的保留值一致时才返回
                val hasTrackId = cache != null && it.sdkRetainValue == cache.retained
                if (hasTrackId && !it.isCompleted()) return it
            }
        }
        return null
    }

    fun hasUnFinishedRetainedTask(): Boolean {
        val eventTaskList = getEventTaskList()
        // 没有缓存时按保留值 1 计算
        val currentRetained = OfferRetainedCache.getOffer(offerId.toString())?.retained ?: 1
        eventTaskList.forEach {
            if (it.isTypeThree() || it.isTypeFour()) {
                if (!it.isCompleted() && it.sdkRetainValue >= currentRetained) {
                    return true
                }
            }
        }
        return false
    }

    companion object {

        fun taskListToJson(list: List<TaskItem>): String {
            val jsonArray = JSONArray()
            list.forEach {
                jsonArray.put(it.toJson())
            }

            return jsonArray.toString()
        }

        fun eventTaskListToJson(list: List<TaskEvent>): String {
            val jsonArray = JSONArray()
            list.forEach {
                jsonArray.put(it.toJson())
            }

            return jsonArray.toString()
        }

    }

}

fun MutableList<TaskEvent>.eventTaskHasTimeTaskType(): Boolean {
    forEach {
        if (it.isTypeOne() || it.isTypeTwo() || it.isTypeThree() || it.isTypeFour()) return true
    }
    return false
}

fun MutableList<TaskEvent>.eventTaskHasRetainedTaskType(): Boolean {
    forEach {
        if (it.isTypeThree()) return true
        if (it.isTypeFour()) return true
    }
    return false
}
