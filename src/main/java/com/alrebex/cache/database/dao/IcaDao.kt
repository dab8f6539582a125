package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferICA
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class IcaDao(db: Database): BaseDao(db) {

    fun addOfferIca(offerICA: OfferICA){
        insert(offerICA)
    }

    fun updateOfferIcaByOfferId(offerICA: OfferICA, @Parameter(columnName = "offer_id") offerId: String = offerICA.offerId){
        update(offerICA, { arrayOf(offerId) }, null)
    }

    fun getOfferIcaByOfferId(@Parameter(columnName = "offer_id") offerId: String): OfferICA?{
        val query = select(OfferICA::class.java, { arrayOf(offerId) }, null, null, 1)
        return if (query.isNotEmpty()) query[0] as OfferICA else null
    }

    fun deleteOfferIcaByOfferId(@Parameter(columnName = "offer_id") offerId: String){
        delete(OfferICA::class.java, { arrayOf(offerId) }, null)
    }


    fun getRemoveAdsOffer(@Parameter(columnName = "invalid_time") invalidTime: Long = 0): List<OfferICA>? {
        val rows = select(
            OfferICA::class.java,
            { arrayOf(invalidTime) },
            { arrayOf("!=") },
            null,
            null
        )
        return rows
    }


    fun getInvalidOfferIcaAll(@Parameter(columnName = "invalid_time") invalidCacheTime: Long = System.currentTimeMillis()): List<OfferICA>{
        val query = select(OfferICA::class.java,
            { arrayOf(invalidCacheTime) },
            { arrayOf(">") },
            null,
            null)
        return query
    }
}
