package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class DiscoveryItem(
    var campaignId:String = "",
    var title:String = "",
    var body:String = "",
    var packageName:String = "",
    var iconUrl:String = "",
    var imageCarousel:MutableList<String> = mutableListOf(),
    var imageUrl:String = "",
    var impressionUrl:String = "",
    var clickUrl:String = "",
    var noticeUrl:String = "",
    var cta:String = "",
    var linkType:Int = 2,
    var taskId:Int = 0,
    var totalReward:Int = 0,
    var taskStepDesc:String = "",
    var taskType:Int = 1,
    var price:Double = 0.0,
    var offerType:Int = 0,
    var taskList:MutableList<TaskItem> = mutableListOf(),
    var taskEventList: MutableList<TaskEvent> = mutableListOf(),
) {
    var position = 0

    fun updateFromJson(json: JSONObject) {
        this.campaignId = json.optString("id")
        this.title = json.optString("title")
        this.body = json.optString("body")
        this.packageName = json.optString("package_name")
        this.iconUrl = json.optString("icon")
        this.imageUrl = json.optString("image")
        this.imageCarousel.add(this.imageUrl)
        val imageCarouselArray = json.optJSONArray("image_carousel")
        if (imageCarouselArray != null) {
            for (i in 0 until imageCarouselArray.length()) {
                val itemImage = imageCarouselArray.optString(i)
                this.imageCarousel.add(itemImage)
            }
        }
        this.impressionUrl = json.optString("impression_url")
        this.clickUrl = json.optString("click_url")
        this.noticeUrl = json.optString("notice_url")
        this.cta = json.optString("cta") ?: ""
        this.linkType = json.optInt("link_type")
        this.totalReward = json.optInt("total_reward")
        this.taskStepDesc = json.optString("award_des")
        this.taskType = json.optInt("task_type")
        this.taskId = json.optInt("task_id")
        this.price = json.optDouble("price")
        this.offerType = json.optInt("o_type")
        taskList = mutableListOf()
        val taskAward = json.optJSONArray("task_award")
        if (taskAward != null) {
            for (i in 0 until taskAward.length()) {
                val taskInfo = taskAward.optJSONObject(i)
                val taskItem = TaskItem.parseFromJson(taskInfo)
                if (taskItem != null) {
                    taskList.add(taskItem)
                }
            }
        }
        val taskEvent = json.optJSONArray("task_event")
        if (taskEvent != null) {
            for (i in 0 until taskEvent.length()) {
                val eventInfo = taskEvent.optJSONObject(i)
                val taskEventItem = TaskEvent.parseFromJson(eventInfo)
                if (taskEventItem != null) {
                    this.taskEventList.add(taskEventItem)
                }
            }
        }

    }

    fun getPreviewTaskList(): MutableList<TaskItem> {
        if (this.taskList.size <= 0) return mutableListOf()

        if (this.taskList.size < 3) return this.taskList

        return this.taskList.subList(0, 3)
    }


}
