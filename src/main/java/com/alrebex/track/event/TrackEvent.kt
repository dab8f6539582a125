package com.alrebex.track.event

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.track.utils.toJson
import com.alrebex.track.utils.toMap
import java.util.UUID

@Entity(
    tableName = "rx_event"
)
internal class TrackEvent private constructor(
    @ColumnInfo(name = "event_name") val eventName: String,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "re_id") val reId: String,
    @ColumnInfo(name = "common_params") private val commonParams: String,
    @ColumnInfo(name = "custom_params") private val customParams: String
) {

    @ColumnInfo(name = "id")
    val id: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "time_stamp")
    val timeStamp: Long = System.currentTimeMillis()
    fun getCommonParams(): Map<String, Any?> {
        return commonParams.toMap()
    }

    fun getCustomParams(): Map<String, Any?> {
        return customParams.toMap()
    }

    companion object Factory {

        fun createEvent(
            pEventName: String,
            pUserId: String,
            pReId: String,
            pCommonParams: Map<String, Any?>,
            pCustomParams: Map<String, Any?>
        ): TrackEvent {
            return TrackEvent(
                pEventName,
                pUserId,
                pReId,
                pCommonParams.toJson(),
                pCustomParams.toJson()
            )
        }
    }
}
