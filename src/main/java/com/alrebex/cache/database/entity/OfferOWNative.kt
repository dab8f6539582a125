package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_offer_ow_native")
class OfferOWNative(uniqueId: String) : OfferOWBase() {

    @ColumnInfo(name = "unique_id")
    val uniqueId: String = uniqueId

    fun isCacheValid(pCacheDuration: Long): Boolean {
        return System.currentTimeMillis() - cacheTime < pCacheDuration * 1000
    }

    val isParamsValid: Boolean
        get() = imageUrl.isNotEmpty()
}
