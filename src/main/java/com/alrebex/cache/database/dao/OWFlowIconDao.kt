package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class OWFlowIconDao(db: Database) : BaseDao(db) {

    fun addOfferAndGet(
        offer: OfferOWFlowIcon,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
        @Parameter(columnName = "cache_time") cacheTime: Long = offer.cacheTime
    ): OfferOWFlowIcon {
        insert(offer)
        val result = select(offer.javaClass, { arrayOf(unitId, cacheTime) }, null, null, 1)
        return if (result.isNotEmpty()) {
            result[0]
        } else {
            offer
        }
    }

    fun addOrUpdateOffer(offer: OfferOWFlowIcon, @Parameter(columnName = "unit_id") unitId: String = offer.unitId) {
        val result = selectByUnitId(unitId)
        if (result.isEmpty()) {
            insert(offer)
        } else {
            update(offer, { arrayOf(unitId) }, null)
        }
    }

    fun deleteOfferByUnitId(offer: OfferOWFlowIcon, @Parameter(columnName = "unit_id") unitId: String = offer.unitId) {
        delete(offer.javaClass, { arrayOf(unitId) }, null)
    }

    private fun selectByUnitId(@Parameter(columnName = "unit_id") unitId: String): List<OfferOWFlowIcon> {
        return select(OfferOWFlowIcon::class.java, { arrayOf(unitId) }, null, null, null)
    }

    fun getEffectiveOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - setting.adCacheTime * 1000
    ): OfferOWFlowIcon? {
        val result = select(
            OfferOWFlowIcon::class.java,
            { arrayOf(unitId, cacheTime) },
            { arrayOf("=", ">") },
            "cache_time DESC",
            1
        )
        return if (result.isNotEmpty()) result[0] else null
    }

    fun updateOfferById(offer: OfferOWFlowIcon, @Parameter(columnName = "id") id: Int = offer.id) {
        update(offer, { arrayOf(id) }, null)
    }
}
