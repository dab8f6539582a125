package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class MyPrizeRecordBean(
    var id: String,
    var img: String,
    var name: String,
    var price: Int,
    var cCode: String,
    var status: Int,
    var orderId: String,
    var time: Long
) {
    constructor() : this("","","",0,"",0,"",0L)

    fun updateFromJson(jsonObject: JSONObject) {
        id = jsonObject.optString("prize_id")
        img = jsonObject.optString("img")
        name = jsonObject.optString("name")
        price = jsonObject.optDouble("price", 0.0).toInt()
        cCode = jsonObject.optString("c_code")
        status = jsonObject.optInt("status")
        orderId = jsonObject.optString("order_id")
        time = jsonObject.optLong("create_time")
    }
}
