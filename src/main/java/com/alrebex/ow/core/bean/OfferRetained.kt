package com.alrebex.ow.core.bean

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey

@Entity(tableName = "rx_ow_retained")
data class OfferRetained(
    @PrimaryKey
    @ColumnInfo(name = "offer_id")
    var offerId: String = "",

    @ColumnInfo(name = "retained")
    var retained: Int = 1,

    @ColumnInfo(name = "status")
    var status: Int = 0
)
