package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferBanner

object OfferBannerRepository {

    private val bannerDao = CacheDatabase.instance.bannerDao()

    /**
     * 根据unitId获取Banner广告，若没有则返回null
     * @param pUnitId 广告位ID
     * @return OfferBanner或null
     */
    fun getBannerByUnitId(pUnitId: String): OfferBanner? {
        return bannerDao.getBannerByUnitId(pUnitId)
    }

    /**
     * 获取所有Banner缓存
     * @return 返回所有Banner广告组成的列表
     */
    fun getAllBanner(): MutableList<OfferBanner> {
        return bannerDao.getAllBanner()?.filterNotNull()?.toMutableList() ?: mutableListOf()
    }

    /**
     * 根据offerId和unitId获取指定Banner广告
     * @param pOfferId 广告ID
     * @param pUnitId 广告位ID
     * @return OfferBanner或null
     */
    fun getBannerOffer(pOfferId: String, pUnitId: String): OfferBanner? {
        return bannerDao.getBannerOffer(pOfferId, pUnitId)
    }

    /**
     * 根据offerId和unitId删除指定的Banner广告
     * @param pOfferId 广告ID
     * @param pUnitId 广告位ID
     * @return 删除成功返回true，否则false
     */
    fun deleteBanner(pOfferId: String, pUnitId: String): Boolean {
        return bannerDao.deleteBanner(pOfferId, pUnitId)
    }

    /**
     * 更新或新增Banner广告
     * @param pOfferBanner Banner广告实体
     */
    fun updateOrAddBanner(pOfferBanner: OfferBanner) {
        bannerDao.updateOrAddBanner(pOfferBanner)
    }
}
