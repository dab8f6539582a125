package com.alrebex.ow.mvp.model.entity

import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.manager.PlayTimeManager
import org.json.JSONObject

/** 正在进行中的任务 */
data class OnGoingOffer(
    var offerId: Int = 0,
    var packageName: String = "",
    var taskName: String = "",
    var taskIcon: String = "",
    var taskIntro: String = "",
    var taskImg: String = "",
    var totalReward: Int = 0,
    var gainedReward: Int = 0,
    var gainedAmount: Double = 0.0,
    var nextReward: Int = 0,
    var finishStep: Int = 0,
    var finishTime: Int = 0,
    var awardDes: String = "",
    var taskType: Int = 1,
    var taskId: Int = 0,
    var linkType: Int = 2,
    var totalStep: Int = 36,
    var offerStatus: Int = 3,
    var taskAvailableTime: Long = 1L,
    var taskList: MutableList<TaskItem> = mutableListOf(),
    var taskEventList: MutableList<TaskEvent> = mutableListOf(),
    var taskEventStatus: Int = 2,
    var offerType: Int = 0
) {

    companion object {
        fun parseFromJson(jsonObject: JSONObject?): OnGoingOffer? {
            jsonObject?.let {
                try {
                    val offer = OnGoingOffer()
                    offer.offerId = it.optInt("offer_id")
                    offer.packageName = jsonObject.optString("package_name")
                    offer.taskName = jsonObject.optString("task_name")
                    offer.taskIcon = jsonObject.optString("task_icon")
                    offer.taskIntro = jsonObject.optString("task_introduction")
                    offer.taskImg = jsonObject.optString("task_image_material")
                    offer.totalReward = jsonObject.optInt("total_reward")
                    offer.gainedReward = jsonObject.optInt("my_reward")
                    offer.gainedAmount = jsonObject.optDouble("amount_value", 0.0)
                    offer.nextReward = jsonObject.optInt("next_step_reward")
                    offer.finishStep = jsonObject.optInt("finish_step")
                    offer.finishTime = jsonObject.optInt("f_time")
                    offer.awardDes = jsonObject.optString("award_des")
                    offer.taskType = jsonObject.optInt("task_type")
                    offer.taskId = jsonObject.optInt("task_id")
                    offer.offerStatus = jsonObject.optInt("offer_status")
                    offer.linkType = jsonObject.optInt("link_type")
                    offer.totalStep = jsonObject.optInt("task_total_step")
                    offer.taskAvailableTime = jsonObject.optLong("task_play_time", 1L)

                    // 步骤奖励任务
                    val taskArray = jsonObject.optJSONArray("task_award")
                    taskArray?.let { array ->
                        for (i in 0 until array.length()) {
                            offer.taskList.add(TaskItem.parseFromJson(array.optJSONObject(i), offer.finishStep) ?: continue)
                        }
                    }

                    // 事件任务
                    val taskEventArray = jsonObject.optJSONArray("task_event")
                    taskEventArray?.let { array ->
                        for (i in 0 until array.length()) {
                            offer.taskEventList.add(TaskEvent.parseFromJson(array.optJSONObject(i)) ?: continue)
                        }
                    }

                    offer.taskEventStatus = jsonObject.optInt("task_event_status", 2)
                    offer.offerType = jsonObject.optInt("o_type", 0)
                    return offer
                } catch (e: Exception) {
                    return null
                }
            }
            return null
        }
    }

    var enabled = true
        private set

    var createTime: Long = PlayTimeManager.getCountdown()

    /**
     * 下一步步骤
     */
    private fun nextStep(): Int {
        return finishStep + 1
    }

    /**
     * 切换任务可用状态
     */
    fun toggleEnabled() = run {
        enabled = !enabled
        enabled
    }

    /**
     * 是否完成任务
     *
     * @return 已完成任务 -> true 否则 -> false
     */
    fun isCompleted(): Boolean {
        if (taskType == 1) {
            return finishStep != 0
        }

        taskEventList.forEach {
            if (it.isCompleted()) {
                return true
            }
        }

        return false
    }

    /**
     * 任务是否完成
     */
    fun isRewardable(): Boolean {
        return if (taskType == 1) {
            finishStep >= totalStep
        } else {
            taskEventStatus == 1
        }
    }

    fun isAvailable(): Boolean {
        return taskAvailableTime <= 0
    }

    /**
     * 事件任务列表里找到第一个未完成的任务
     */
    fun firstUnfinishedEvent(): TaskEvent? {
        if (taskEventList.size == 0) {
            return null
        }

        taskEventList.forEach {
            if (!it.isCompleted()) {
                return it
            }
        }

        return null
    }

    /**
     * 当前任务步骤
     */
    fun currentTask(): TaskItem? {
        if (taskList.size == 0) {
            return null
        }

        taskList.forEach {
            if (nextStep() == it.step) {
                return it
            }
        }

        return null
    }

    /**
     * 找到挽留成功的任务
     */
    fun findRetainedTask(): TaskEvent? {
        val offerRetained = OfferRetainedCache.getOffer(offerId.toString())
        // 查找需要更新的任务
        if (offerRetained != null) {
            for (event in taskEventList) {
                if (event.sdkRetainValue == offerRetained.retained
                    && !event.matchesSdkEvent(offerRetained.retained)
                ) {
                    return event
                }
            }
        }

        return null
    }

    /**
     * 返回N个未完成任务
     *
     * @param num 任务数量
     */
    fun getUpcomingTasks(num: Int = 3): List<TaskItem> {
        val list = ArrayList<TaskItem>()
        var count = 0

        taskList.forEach {
            if (it.step >= finishStep) {
                if (count < num) {
                    ++count
                    list.add(it)
                }
            }
        }

        return list
    }

}
