package com.alrebex.out

import com.alrebex.Const
import org.json.JSONException
import org.json.JSONObject

data class RXAdInfo(
    val unitId: String,
    var price: Double = 0.0
) {
    /**
     * Retrieves the information for the ad in JSON string format.
     * @return The ad information in JSON string format.
     */
    val adInfoString: String
        get() = JSONObject().apply {
            try {
                put("unit_id", unitId)
                put("price", price)
            } catch (e: JSONException) {
                if (Const.Config.onlineDebug) {
                    e.printStackTrace()
                }
            }
        }.toString()
}
