package com.alrebex.ow.mvp.model.entity

import org.json.JSONObject

data class PhonePrize(
    var id: Int,
    var img: String,
    var cCode: String,
    var phonePref: Int,
    var price: Int,
    var exchanged: Int,
    var isLimit: Int
) {

    var remark: String = ""

    constructor() : this(0, "", "", -1, 0, 2, 2)

    fun isExchanged() = exchanged == 1

    fun isLimited() = isLimit != 2

    fun hasPhonePrefix() = phonePref != -1

    fun fillFromJson(jsonObject: JSONObject) {
        id = jsonObject.optInt("call_id")
        img = jsonObject.optString("img")
        cCode = jsonObject.optString("c_code")
        phonePref = jsonObject.optInt("p_prefix", -1)
        price = jsonObject.optInt("price", 0)
        exchanged = jsonObject.optInt("exchange", 2)
        isLimit = jsonObject.optInt("is_limit", 2)
    }

}
