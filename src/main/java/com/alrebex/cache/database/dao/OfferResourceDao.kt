package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferResource
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database
import com.alrebex.rcommonlib.utils.RXLogUtil
import org.json.JSONObject

internal class OfferResourceDao(db:Database):BaseDao(db) {

    fun getOfferResource(@Parameter(columnName = "offer_id") offerId: String): OfferResource? {
        val list = this.select(OfferResource::class.java,
            whereArguments = { arrayOf(offerId) },
            where = null,
            orderBy = null,
            limit = 1)

        if (list.isNotEmpty()) {
            val offerResource = list[0] as OfferResource
            if (System.currentTimeMillis() > offerResource.timeStamp) {
                RXLogUtil.d("offer times expired, delete it")
                this.delete(OfferResource::class.java, { arrayOf(offerId) }, null)
                return null
            }
            return offerResource
        }

        return null
    }

    fun updateResource(@Parameter(columnName = "offer_id") offerId: String, rid: String) {
        if (rid.isEmpty()) return

        val offerResource = getOfferResource(offerId)
        if (offerResource != null) {
            val resourceStr = if (System.currentTimeMillis() > offerResource.timeStamp) "" else offerResource.resource
            val offerResourceJson = JSONObject(resourceStr)
            val times = offerResourceJson.optInt(rid, 0)
            offerResourceJson.put(rid, times + 1)
            update(OfferResource(offerId, offerResourceJson.toString()), { arrayOf(offerId) }, null)
        } else {
            val offerResourceJson = JSONObject()
            offerResourceJson.put(rid, 1)
            this.insert(OfferResource(offerId, offerResourceJson.toString()))
        }

    }

}
