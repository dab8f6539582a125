package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferNativeIcon

object NativeIconRepository {

    private val nativeIconDao = CacheDatabase.instance.nativeIconDao()


    /**
     * 根据unitId获取NativeIcon广告，若没有则返回null
     * @param pUnitId 广告位ID
     * @return OfferNativeIcon或null
     */
    fun getNativeIconByUnitId(pUnitId: String): OfferNativeIcon? {
        return nativeIconDao.getNativeIconByUnitId(pUnitId)
    }

    /**
     * 获取所有OfferNativeIcon缓存
     * @return 返回所有OfferNativeIcon广告组成的列表
     */
    fun getAllNativeIcon(): MutableList<OfferNativeIcon> {
        return nativeIconDao.getAllNativeIcon().toMutableList()
    }

    /**
     * 根据offerId和unitId获取指定OfferNativeIcon广告
     * @param pOfferId 广告ID
     * @param pUnitId 广告位ID
     * @return OfferNativeIcon或null
     */
    fun getNativeIconOffer(pOfferId: String, pUnitId: String): OfferNativeIcon? {
        return nativeIconDao.getNativeIconOffer(pOfferId, pUnitId)
    }

    /**
     * 根据offerId和unitId删除指定的OfferNativeIcon广告
     * @param pOfferId 广告ID
     * @param pUnitId 广告位ID
     * @return 删除成功返回true，否则false
     */
    fun deleteNativeIcon(pOfferId: String, pUnitId: String): Boolean {
        return nativeIconDao.deleteNativeIcon(pOfferId, pUnitId)
    }

    /**
     * 更新或新增OfferNativeIcon广告
     * @param pOfferNativeIcon OfferNativeIcon广告实体
     */
    fun updateOrAddNativeIcon(pOfferNativeIcon: OfferNativeIcon) {
        nativeIconDao.updateOrAddNativeIcon(pOfferNativeIcon)
    }
}
