package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class NativeIconDao(db:Database): BaseDao(db) {


    /**
     * Insert a native icon offer, or update it if it is already cached
     */
    fun updateOrAddNativeIcon(pOfferNativeIcon: OfferNativeIcon, @Parameter(columnName = "offer_id")offerId: String = pOfferNativeIcon.offerId, @Parameter(columnName = "unit_id") unitId: String = pOfferNativeIcon.unitId) {
        if (getNativeIconOffer(pOfferNativeIcon.offerId, pOfferNativeIcon.unitId) == null)
            insert(pOfferNativeIcon)
        else
            update(pOfferNativeIcon, { arrayOf(offerId, unitId) }, null)
    }

    /**
     * Get a native icon offer by offerId, unitId
     */
    fun getNativeIconOffer(@Parameter(columnName = "offer_id")pOfferId: String, @Parameter(columnName = "unit_id")pUnitId: String): OfferNativeIcon? {
        val list = select(
            OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null, null, 1
        )

        return if (list.isNotEmpty())
            list[0]
        else
            null;
    }

    /**
     * Get native icon by unitId
     */
    fun getNativeIconByUnitId(@Parameter(columnName = "unit_id")pUnitId: String): OfferNativeIcon? {
        val list = select(
            OfferNativeIcon::class.java,
            { arrayOf(pUnitId) }, { arrayOf("=") }, "cache_time DESC",
            null
        )

        return if (list.isNotEmpty())
            list[0]
        else
            null;
    }

    /**
     * Get All Native Icon
     */
    fun getAllNativeIcon(): List<OfferNativeIcon> {
        return select(OfferNativeIcon::class.java, null, null, null, null)
    }

    /**
     * Delete Native Icon by offerId, unitId
     */
    fun deleteNativeIcon(@Parameter(columnName = "offer_id")pOfferId: String, @Parameter(columnName = "unit_id")pUnitId: String): Boolean {
        val num = delete(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null)
        return (num > 0)
    }
}
