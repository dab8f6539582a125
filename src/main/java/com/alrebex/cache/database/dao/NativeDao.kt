package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class NativeDao(db: Database): BaseDao(db) {


    /**
     * Insert a native offer
     */
    fun updateOrAddNative(pOfferNative: OfferNative, @Parameter(columnName = "offer_id") offerId: String = pOfferNative.offerId, @Parameter(columnName = "unit_id") unitId: String = pOfferNative.unitId) {
        insert(pOfferNative)
    }

    /**
     * Get a native offer by offerId, unitId
     */
    fun getNativeOffer(@Parameter(columnName = "offer_id") pOfferId: String, @Parameter(columnName = "unit_id") pUnitId: String): OfferNative? {
        val list = select(
            OfferNative::class.java, { arrayOf(pOfferId, pUnitId) }, null, null, 1
        )

        return if (list.isNotEmpty())
            list[0]
        else null
    }

    /**
     * Get native by unitId
     */
    fun getNativeByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): List<OfferNative>? {
        val list = select(
            OfferNative::class.java, { arrayOf(pUnitId) },
            { arrayOf("=") }, "cache_time DESC", null
        )

        return if (list.isNotEmpty())
            list else null
    }

    /**
     * Get All Native
     */
    fun getAllNative(): List<OfferNative> {
        return select(OfferNative::class.java, null, null, null, null)
    }

    /**
     * Delete Native by uniqueId
     */
    fun deleteNative(@Parameter(columnName = "unique_id") pUniqueId: String): Boolean {
        val num = delete(OfferNative::class.java, { arrayOf(pUniqueId) }, null)
        return (num > 0)
    }
}
