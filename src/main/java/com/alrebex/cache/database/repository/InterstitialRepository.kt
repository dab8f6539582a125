/*
 * Singleton facade that hands caching, removal and unitId lookup of interstitial offers straight
 * to the interstitial DAO from the shared CacheDatabase instance.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.cache.database.entity.OfferVideo

object InterstitialRepository {

    private val interstitialDao = CacheDatabase.instance.interstitialDao()

    /**
     * 缓存插屏广告资源
     * @param inter 插屏广告实体
     */
    fun cacheInterstitial(inter: OfferInterstitial){
        interstitialDao.cacheInterstitial(inter)
    }


    /**
     * 移除指定的插屏广告资源
     * @param offer 插屏广告实体
     */
    fun removeCache(offer: OfferVideo?) = offer?.let {
        // Runs only for a non-null offer and deletes by its unitId and offerId pair; a null offer
        // skips the DAO and the expression yields null.
        interstitialDao.removeCache(offer.unitId, offer.offerId)
    }

    /**
     * 通过广告位id获取插屏广告
     * @param unitId 广告位id
     * @return 插屏广告 或 null
     */
    fun getInterstitialByUnitId(unitId: String?): OfferInterstitial?{
        return interstitialDao.getInterstitialByUnitId(unitId)
    }
}
