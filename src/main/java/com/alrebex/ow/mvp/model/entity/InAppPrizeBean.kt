package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class InAppPrizeBean(
    var id: String,
    var img: String,
    var name: String,
    var price: Int,
    var cCode: String,
    var type: Int,
    var exchanged: Int,
    var exchangedTime: Long,
    var introduction: String
) {
    constructor() : this("", "", "", 0, "", 1, 2, 0L, "")

    fun isExchanged(): Boolean = exchanged == 1
    fun isTypeOne(): Boolean = type == 1
    fun isTypeTwo(): Boolean = type == 2

    fun updateFromJson(jsonObject: JSONObject) {
        id = jsonObject.optString("prize_id")
        img = jsonObject.optString("img")
        name = jsonObject.optString("name")
        price = jsonObject.optDouble("price", 0.0).toInt()
        cCode = jsonObject.optString("c_code")
        type = jsonObject.optInt("prize_type")
        exchanged = jsonObject.optInt("exchange")
        exchangedTime = jsonObject.optLong("exchange_time")
        introduction = jsonObject.optString("introduction", "")
    }
}
