package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting

object SplashRepository {
    private val splashDao = CacheDatabase.instance.splashDao()

    fun addOffer(offerSplash: OfferSplash) {
        splashDao.addOrUpdateOffer(offerSplash)
    }

    fun getShowOffer(setting: Setting, unitId: String) = splashDao.getShowOfferByUnitId(setting, unitId)

    fun deleteOffer(offerId: String, unitId: String) {
        splashDao.deleteOfferByOfferId(offerId, unitId)
    }

    fun getEffectiveOffer(setting: Setting, unitId: String) = splashDao.getEffectiveOfferByUnitId(setting, unitId)
}
