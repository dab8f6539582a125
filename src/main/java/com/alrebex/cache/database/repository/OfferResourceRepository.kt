/*
 * Looks up and refreshes cached offer resources by offer ID through the DAO from
 * CacheDatabase.instance.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferResource

object OfferResourceRepository {

    private val offerResourceDao = CacheDatabase.instance.offerResourceDao()

    /**
     * 查询广告资源信息
     * @param offerId 广告id
     * @return offerId对应的[OfferResource] 或null
     */
    fun getOfferResource(offerId: String): OfferResource? {
        return offerResourceDao.getOfferResource(offerId)
    }

    /**
     * 更新广告资源的缓存
     * @param offer 需要更新的offer广告
     */
    fun updateResource(offer: OfferBase?) {
        // A null offer is ignored; otherwise only its offerId and rid reach the DAO, which decides
        // how the stored resource changes.
        offer?.let {
            offerResourceDao.updateResource(it.offerId, it.rid)
        }
    }

}
