package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_offer_ica")
data class OfferICA (

    @ColumnInfo(name = "offer_id")
    val offerId: String,

    @ColumnInfo(name = "ica")
    val ica: Int,

    @ColumnInfo(name = "show_counts")
    var showCounts: Int,

    @ColumnInfo(name = "invalid_time")
    var invalidTime: Long
) {

    // 无参构造，使用默认值
    constructor(): this("", 3, 0, 0)

}
