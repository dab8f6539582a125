package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class PhonePrizeRecord(
    var id: Int,
    var img: String,
    var cCode: String,
    var status: Int,
    var phoneNumber: String,
    var createTime: Long,
    var price: Int
) {
    constructor() : this(0, "", "", 1, "", 0L, 0)

    fun populateFromJson(jsonObject: JSONObject) {
        id = jsonObject.optInt("id")
        img = jsonObject.optString("img")
        cCode = jsonObject.optString("c_code")
        status = jsonObject.optInt("status")
        phoneNumber = jsonObject.optString("p_num", "")
        createTime = jsonObject.optLong("create_time")
        price = jsonObject.optInt("price", 0)
    }
}
