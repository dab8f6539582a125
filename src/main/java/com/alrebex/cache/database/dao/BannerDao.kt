package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.rcommonlib.freeza.FreezaDao
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class BannerDao(db: FreezaDatabase) : FreezaDao(db) {
    fun deleteBanner(@Parameter(columnName = "offer_id") pOfferId: String, @Parameter(columnName = "unit_id") pUnitId: String): Boolean {
        return this.delete(OfferBanner::class.java, { arrayOf<Any?>(pOfferId, pUnitId) }, null) > 0
    }

    fun getAllBanner(): List<OfferBanner?>? {
        return this.select(OfferBanner::class.java, null, null, null, null)
    }

    fun getBannerByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): OfferBanner? {
        val offers: List<OfferBanner?> = this.select(OfferBanner::class.java, { arrayOf<Any?>(pUnitId) }, { arrayOf<String?>("=") }, "cache_time DESC", null)
        if (offers.isNotEmpty()) {
            return offers.get(0)
        }
        return null
    }

    fun getBannerOffer(@Parameter(columnName = "offer_id") pOfferId: String, @Parameter(columnName = "unit_id") pUnitId: String): OfferBanner? {
        val offers: List<OfferBanner?> = this.select(OfferBanner::class.java, { arrayOf<Any?>(pOfferId, pUnitId) }, null, null, 1)
        if (offers.isNotEmpty()) {
            return offers.get(0)
        }
        return null
    }

    fun updateOrAddBanner(pOfferBanner: OfferBanner, @Parameter(columnName = "offer_id") offerId: String = pOfferBanner.offerId, @Parameter(columnName = "unit_id") unitId: String = pOfferBanner.unitId) {
        if (this.getBannerOffer(pOfferBanner.offerId, pOfferBanner.unitId) == null) {
            this.insert(pOfferBanner)
        } else {
            this.update(pOfferBanner, { arrayOf<Any?>(offerId, unitId) }, null)
        }
    }
}
