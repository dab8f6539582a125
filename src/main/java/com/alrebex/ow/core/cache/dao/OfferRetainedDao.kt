package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter


internal class OfferRetainedDao(db: BaseDatabase) : BaseDao(db) {

    fun addOrUpdateOfferRetained(offerRetained: OfferRetained, @Parameter(columnName = "offer_id") offerId: String = offerRetained.offerId) {
        getOfferRetainedByOfferId(offerId).let {
            if (it == null) {
                insert(offerRetained)
            } else {
                update(offerRetained, { arrayOf(offerId) }, null)
            }
        }
    }

    fun getAllOfferRetained(): List<OfferRetained> {
        return select(OfferRetained::class.java, null, null, null, null)
    }

    fun getOfferRetainedByOfferId(@Parameter(columnName = "offer_id") offerId: String): OfferRetained? {
        select(OfferRetained::class.java, { arrayOf(offerId) }, null, null, null).let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }
        return null
    }
}
