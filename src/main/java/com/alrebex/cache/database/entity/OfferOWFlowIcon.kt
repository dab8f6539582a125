package com.alrebex.cache.database.entity

import android.text.TextUtils

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey

/**
 * Offerwall icon in the flow stream
 */
@Entity(tableName = "rx_offer_ow_flowicon")
class OfferOWFlowIcon : OfferOWBase() {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
        private set

    val preloadImageUrl: String?
        get() = if (!TextUtils.isEmpty(imageUrl)) imageUrl else null

    val isParamsValid: Boolean
        get() = imageUrl.isNotEmpty()

    companion object
}
