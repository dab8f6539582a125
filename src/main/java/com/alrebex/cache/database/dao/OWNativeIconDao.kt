package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class OWNativeIconDao(db: Database) : BaseDao(db) {

    fun updateOrAddNativeIcon(
        pOfferOWNativeIcon: OfferOWNativeIcon,
        @Parameter(columnName = "unit_id") unitId: String = pOfferOWNativeIcon.unitId
    ) {
        val offerOWNativeIcon = getNativeIconOffer(pOfferOWNativeIcon.unitId)
        if (offerOWNativeIcon == null) {
            insert(pOfferOWNativeIcon)
        } else {
            update(pOfferOWNativeIcon, { arrayOf(unitId) }, null)
        }
    }

    fun getNativeIconByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): OfferOWNativeIcon? {
        val result =
            select(
                OfferOWNativeIcon::class.java,
                { arrayOf(pUnitId) },
                { arrayOf("=") },
                "cache_time DESC",
                null
            )
        return if (result.isNotEmpty()) result[0] else null
    }

    fun getAllNativeIcon(): List<OfferOWNativeIcon>? {
        return select(OfferOWNativeIcon::class.java, null, null, null, null)
    }

    fun getNativeIconOffer(
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferOWNativeIcon? {
        val result =
            select(
                OfferOWNativeIcon::class.java,
                { arrayOf(pUnitId) },
                null,
                null,
                1
            )
        return if (result.isNotEmpty()) result[0] else null
    }

    fun deleteNativeIcon(@Parameter(columnName = "unit_id") pUnitId: String): Boolean {
        return delete(
            OfferOWNativeIcon::class.java,
            { arrayOf(pUnitId) },
            null
        ) > 0
    }
}
