/*
 * Forwards each offer-keyed ICA cache operation straight to the DAO taken from
 * CacheDatabase.instance, with no caching or checks of its own.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferICA

object IcaRepository {

    /**
     * Read once, when the object is first accessed, so CacheDatabase.instance must already be
     * usable at that point.
     */
    private val icaDao = CacheDatabase.instance.icaDao()

    fun addOfferIca(offerICA: OfferICA){
        icaDao.addOfferIca(offerICA)
    }

    fun getOfferIcaByOfferId(offerId: String): OfferICA?{
        return icaDao.getOfferIcaByOfferId(offerId)
    }

    fun deleteOfferIcaByOfferId(offerId: String){
        return icaDao.deleteOfferIcaByOfferId(offerId)
    }

    fun updateOfferIcaByOfferId(offerICA: OfferICA){
        icaDao.updateOfferIcaByOfferId(offerICA)
    }

    fun getInvalidOfferIcaAll(): List<OfferICA>{
        return icaDao.getInvalidOfferIcaAll()
    }
}
