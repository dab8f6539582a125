package com.alrebex.ow.mvp.model.entity

import android.text.TextUtils
import org.json.JSONObject

data class TaskEvent(
    var index: Int,
    var describe: String,
    var reward: Int,
    var status: Int,
    var type: Int,
    var sdkEventValue: Int,
    var sdkRetainValue: Int,
    var sdkEventStatus: Int
) {
    constructor() : this(
        index = -1,
        describe = "",
        reward = 0,
        status = 2,
        type = 0,
        sdkEventValue = 0,
        sdkRetainValue = 1,
        sdkEventStatus = 0
    )

    fun matchesSdkEvent(offerRetained: Int): Boolean {
        return this.sdkRetainValue == offerRetained && isCompleted()
    }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("index", index)
        jsonObject.put("describe", describe)
        jsonObject.put("rw", reward)
        jsonObject.put("status", status)
        jsonObject.put("type", type)
        jsonObject.put("s_value", sdkEventValue)
        jsonObject.put("r_value", sdkRetainValue)
        jsonObject.put("s_status", sdkEventStatus)
        return jsonObject
    }

    // Which status flags must be set depends on the task type.
    fun isCompleted(): Boolean {
        return when {
            this.isTypeZero() -> this.isStatusDone()
            this.isTypeOne() -> this.isSdkStatusDone()
            this.isTypeTwo() -> this.isStatusDone() && this.isSdkStatusDone()
            this.isTypeThree() -> this.isSdkStatusDone()
            this.isTypeFour() -> this.isStatusDone() && this.isSdkStatusDone()
            else -> false
        }
    }

    fun isStatusDone(): Boolean {
        return this.status == 1
    }

    fun isSdkStatusDone(): Boolean {
        return this.sdkEventStatus == 1
    }

    fun isTypeFour(): Boolean {
        return this.type == 4
    }

    fun isTypeTwo(): Boolean {
        return this.type == 2
    }

    fun isTypeZero(): Boolean {
        return this.type == 0
    }

    fun isTypeThree(): Boolean {
        return this.type == 3
    }

    fun isTypeOne(): Boolean {
        return this.type == 1
    }

    companion object {
        fun parseFromJson(jsonObject: JSONObject): TaskEvent? {
            return try {
                TaskEvent().apply {
                    index = jsonObject.optInt("index")
                    describe = jsonObject.optString("describe")
                    reward = jsonObject.optInt("rw")
                    status = jsonObject.optInt("status")
                    type = jsonObject.optInt("type")
                    sdkEventValue = jsonObject.optInt("s_value")

                    // Falls back to 1 when r_value is empty or not a number.
                    val rawValue = jsonObject.optString("r_value", "1")
                    sdkRetainValue = if (!TextUtils.isEmpty(rawValue)) {
                        try {
                            rawValue.toInt()
                        } catch (e: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }

                    sdkEventStatus = jsonObject.optInt("s_status")
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
