package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "rx_offer_resource")
data class OfferResource(
    @ColumnInfo(name = "offer_id")
    val offerId: String,
    @ColumnInfo(name = "resource")
    val resource: String,
) {
    @ColumnInfo(name = "time_stamp")
    var timeStamp: Long = 0

    init {
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 23
        today[Calendar.MINUTE] = 59
        today[Calendar.SECOND] = 59
        timeStamp = today.timeInMillis
    }

    fun getShowTimes(rid: String): Int {
        return try {
            JSONObject(resource).optInt(rid, 0)
        } catch (e: JSONException) {
            e.printStackTrace()
            0
        }
    }
}
