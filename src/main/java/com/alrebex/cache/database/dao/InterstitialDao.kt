package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class InterstitialDao( db:Database) : BaseDao(db) {

    fun cacheInterstitial(
        inter: OfferInterstitial,
        @Parameter(columnName = "unit_id") unitId: String = inter.unitId,
        @Parameter(columnName = "offer_id") offerId: String = inter.offerId
    ) {
        if (getByOffer(inter) != null) update(inter, { arrayOf(unitId, offerId) }, null)
        else insert(inter)
    }



    fun removeCache(
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "offer_id") offerId: String
    ) {
        delete(OfferInterstitial::class.java, { arrayOf(unitId, offerId) }, null)
    }



    fun getInterstitialByUnitId(@Parameter(columnName = "unit_id") unitId: String?): OfferInterstitial? {
        if (unitId == null) return null
        val list = select(
            OfferInterstitial::class.java,
            { arrayOf(unitId) },
            null,
            null,
            1
        )
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }


    fun getByOffer(
        offer: OfferInterstitial,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
        @Parameter(columnName = "offer_id") offerId: String = offer.offerId
    ): OfferInterstitial? {
        val list = select(
            OfferInterstitial::class.java,
            { arrayOf(unitId, offerId) },
            null,
            null,
            1
        )
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }
}
