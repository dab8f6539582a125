/*
 * Delegates caching, lookup and deletion of interactive offers, keyed by unit ID, to the DAO from
 * CacheDatabase.instance, adding no logic of its own.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferInteractive

object InteractiveRepository {

    private val interactiveDao = CacheDatabase.instance.interactiveDao()

    fun cacheOffer(offer: OfferInteractive) {
        interactiveDao.cacheOffer(offer)
    }

    fun getOfferByUnitId(unitId: String): OfferInteractive? {
        return interactiveDao.getByUnitId(unitId)
    }

    fun deleteOfferByUnitId(unitId: String) {
        interactiveDao.deleteByUnitId(unitId)
    }

}
