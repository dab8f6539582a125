package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class OWNativeDao (db: Database) : BaseDao(db) {


    fun updateOrAddNative(
        pOfferOWNative: OfferOWNative,
        @Parameter(columnName = "unit_id") unitId: String = pOfferOWNative.unitId
    ) {
        insert(pOfferOWNative)
    }

    fun getNativeByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): List<OfferOWNative>? {
        var result =
            select(
                OfferOWNative::class.java,
                { arrayOf(pUnitId) },
                { arrayOf("=") },
                "cache_time DESC",
                null
            )
        return if (result.isEmpty()) null else result
    }

    fun getAllNative(): List<OfferOWNative>? {
        return select(OfferOWNative::class.java, null, null, null, null)
    }

    fun getNativeOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferOWNative? {
        var result =
            select(
                OfferOWNative::class.java,
                { arrayOf(pOfferId, pUnitId) },
                null,
                null,
                1
            )
        return if (result.isNotEmpty()) result[0] else null
    }

    fun deleteNative(@Parameter(columnName = "unique_id") pUniqueId: String): Boolean {
        return delete(
            OfferOWNative::class.java,
            { arrayOf(pUniqueId) },
            null
        ) > 0
    }
}
