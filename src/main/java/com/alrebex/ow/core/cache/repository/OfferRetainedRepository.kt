package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.cache.OwCoreDatabase
import com.alrebex.ow.core.cache.dao.OfferRetainedDao

object OfferRetainedRepository {

    private val offerRetainedDao = OwCoreDatabase.getInstance().getOfferRetainedDao()

    fun getOfferRetained(offerId: String): OfferRetained? {
        return offerRetainedDao.getOfferRetainedByOfferId(offerId)
    }

    fun saveOfferRetained(offerRetained: OfferRetained) {
        offerRetainedDao.addOrUpdateOfferRetained(offerRetained)
    }

    fun getAllOfferRetained(): List<OfferRetained> {
        return offerRetainedDao.getAllOfferRetained()
    }
}
