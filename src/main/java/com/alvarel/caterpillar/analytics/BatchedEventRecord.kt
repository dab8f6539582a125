package com.alvarel.caterpillar.analytics

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters

@Entity(tableName = "batched_events")
data class BatchedEventRecord(
    @ColumnInfo(name = "app_key")
    val appKey: String?,
    val payload: String,
    val status: Status,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    @ColumnInfo(name = "updated_at")
    val updatedAt: Long,
    @ColumnInfo(name = "retry_count")
    val retryCount: Int,
    @PrimaryKey(autoGenerate = true)
    val id: Int,
) {
    constructor(appKey: String?, payload: String) : this(
        appKey,
        payload,
        Status.CREATED,
        System.currentTimeMillis(),
        System.currentTimeMillis(),
        0,
        0)

    @TypeConverters(StatusConverter::class)
    enum class Status {
        CREATED, FAILED, CLAIMED
    }
    object StatusConverter {
        @TypeConverter
        fun toOrdinal(status: Status) = status.ordinal
        @TypeConverter
        fun fromOrdinal(ordinal: Int) = Status.values()[ordinal]
    }
}
