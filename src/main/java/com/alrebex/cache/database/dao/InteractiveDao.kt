package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferInteractive
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class InteractiveDao(db: Database): BaseDao(db) {

    fun cacheOffer(offer: OfferInteractive, @Parameter(columnName = "unit_id") unitId: String = offer.unitId) {
        if (getByUnitId(offer.unitId) != null){
            update(offer, { arrayOf(unitId) }, null)
        }else insert(offer)
    }

    fun getByUnitId(@Parameter(columnName = "unit_id") unitId: String): OfferInteractive? {
        val list = select(
            OfferInteractive::class.java, { arrayOf(unitId) }, null, null, 1
        )
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    fun deleteByUnitId(@Parameter(columnName = "unit_id") unitId: String) {
        delete(OfferInteractive::class.java, { arrayOf(unitId) }, null)
    }
}
