package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class TaskItem(
    var step: Int,
    var process: Int,
    var reward: Int,
    var type: Int,
    var hasCompleted: Boolean = false
) {
    constructor() : this(0, 0, 0, 0, false)

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("sid", step)
        jsonObject.put("val", process)
        jsonObject.put("rw", reward)
        jsonObject.put("type", type)
        return jsonObject
    }

    companion object {
        fun parseFromJson(jsonObject: JSONObject, finishStep: Int = -1): TaskItem? {
            return try {
                TaskItem().apply {
                    step = jsonObject.optInt("sid")
                    process = jsonObject.optInt("val")
                    reward = jsonObject.optInt("rw")
                    type = jsonObject.optInt("type")
                    hasCompleted = this.step <= finishStep
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
