package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

internal class SplashDao(db: Database) : BaseDao(db) {

    private fun queryOffers(
        @Parameter(columnName = "offer_id") offerId: String,
        @Parameter(columnName = "unit_id") unitId: String
    ): List<OfferSplash> {
        val list = select<OfferSplash>(
            OfferSplash::class.java,
            whereArguments = { arrayOf(offerId, unitId) },
            where = null,
            orderBy = null,
            limit = null)
        return list
    }

    fun addOrUpdateOffer(
        offerSplash: OfferSplash,
        @Parameter(columnName = "offer_id") offerId: String = offerSplash.offerId,
        @Parameter(columnName = "unit_id") unitId: String = offerSplash.unitId
    ) {
        val offers = queryOffers(offerId, unitId)
        if (offers.isEmpty()) {
            this.insert(offerSplash)
        } else {
            this.update(offerSplash, { arrayOf(offerId, unitId) }, null)
        }
    }

    fun deleteOfferByOfferId(
        @Parameter(columnName = "offer_id") offerId: String,
        @Parameter(columnName = "unit_id") unitId: String
    ) {
        this.delete(
            OfferSplash::class.java,
            whereArguments = { arrayOf(offerId, unitId) },
            where = null)
    }

    fun getEffectiveOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "cache_time")
        cacheTime: Long = (System.currentTimeMillis() - setting.adCacheTime * 1_000)
    ): OfferSplash? {
        // unit_id must match, cache_time must be newer than the given time
        val list = this.select(OfferSplash::class.java,
            whereArguments = { arrayOf(unitId, cacheTime) },
            where = { arrayOf("=", ">") },
            orderBy = "cache_time DESC",
            limit = 1)
        return if (list.isNotEmpty()) list[0] as OfferSplash else null
    }

    fun getShowOfferByUnitId(setting: Setting, @Parameter(columnName = "unit_id") unitId: String): OfferSplash? {
        val list = select(
            OfferSplash::class.java,
            whereArguments = { arrayOf(unitId) },
            where = null,
            orderBy = "cache_time DESC",
            limit = null
        )
        return if (list.isNotEmpty()) list[0] as OfferSplash else null
    }

}
