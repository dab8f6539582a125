package com.alrebex.ow.core.bean

import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.model.entity.TaskEvent
import com.alrebex.ow.mvp.model.entity.TaskItem
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray

@Entity(
    tableName = "rx_ow_unaction"
)
data class UnActionTask(
    @PrimaryKey
    @ColumnInfo(name = "campaign_id")
    var campaignId: String = "",
    @ColumnInfo(name = "unit_id")
    var unitId: String = "",
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "body")
    var body: String = "",
    @ColumnInfo(name = "package_name")
    var packageName: String = "",
    @ColumnInfo(name = "icon")
    var iconUrl: String = "",
    @ColumnInfo(name = "image")
    var imageUrl: String = "",
    @ColumnInfo(name = "impression_url")
    var impressionUrl: String = "",
    @ColumnInfo(name = "click_url")
    var clickUrl: String = "",
    @ColumnInfo(name = "notice_url")
    var noticeUrl: String = "",
    @ColumnInfo(name = "cta")
    var cta: String = "",
    @ColumnInfo(name = "total_reward")
    var totalReward: Int = 0,
    @ColumnInfo(name = "task_step_desc")
    var taskStepDesc: String = "",
    @ColumnInfo(name = "task_id")
    var taskId: Int = 0,
    @ColumnInfo(name = "task_type")
    var taskType: Int = 1,
    @ColumnInfo(name = "click_time")
    var clickTime: Long = 0L,
    @ColumnInfo(name = "offer_type")
    var offerType: Int = 0,

    // JSON array of step tasks (taskType 1) or event tasks (taskType 2)
    @ColumnInfo(name = "task_list")
    var taskListString: String = "[]"
) {


    fun taskJsonToList(): List<TaskItem> {
        val result = mutableListOf<TaskItem>()
        if (taskType == 1) {
            try {
                val arr = JSONArray(taskListString)
                val len = arr.length()
                for (i in 0 until len) {
                    val item = arr.optJSONObject(i)
                    val task = TaskItem.parseFromJson(item)
                    if (task != null) {
                        result.add(task)
                    }
                }
            } catch (_: Exception) {
            }
        }
        return result
    }

    fun taskListToJson(list: List<TaskItem>): String {
        val arr = JSONArray()
        list.forEach {
            arr.put(it.toJson())
        }
        return arr.toString()
    }

    fun eventTaskJsonToList(): List<TaskEvent> {
        val result = mutableListOf<TaskEvent>()
        if (taskType == 2) {
            try {
                val arr = JSONArray(taskListString)
                val len = arr.length()
                for (i in 0 until len) {
                    val item = arr.optJSONObject(i)
                    val task = TaskEvent.parseFromJson(item)
                    if (task != null) {
                        result.add(task)
                    }
                }
            } catch (_: Exception) {
            }
        }
        return result
    }

    fun eventTaskListToJson(list: List<TaskEvent>): String {
        val arr = JSONArray()
        list.forEach {
            arr.put(it.toJson())
        }
        return arr.toString()
    }




    fun parseFromDiscoveryItem(discoveryItem: DiscoveryItem): UnActionTask {
        campaignId = discoveryItem.campaignId
        title = discoveryItem.title
        body = discoveryItem.body
        packageName = discoveryItem.packageName
        iconUrl = discoveryItem.iconUrl
        imageUrl = discoveryItem.imageUrl
        impressionUrl = discoveryItem.impressionUrl
        clickUrl = discoveryItem.clickUrl
        noticeUrl = discoveryItem.noticeUrl
        cta = discoveryItem.cta
        totalReward = discoveryItem.totalReward
        taskStepDesc = discoveryItem.taskStepDesc
        taskId = discoveryItem.taskId
        taskType = discoveryItem.taskType
        clickTime = System.currentTimeMillis()
        offerType = discoveryItem.offerType

        this.taskListString = if (this.taskType == 1) {
            this.taskListToJson(discoveryItem.taskList)
        } else {
            this.eventTaskListToJson(discoveryItem.taskEventList)
        }
        return this
    }

    fun getTaskBeanByStep(step: Int): TaskItem? {
        return this.taskJsonToList().firstOrNull {
            it.step == step
        }
    }
}
