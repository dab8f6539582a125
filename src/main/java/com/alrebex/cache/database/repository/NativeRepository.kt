package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferNative

object NativeRepository {

    private val nativeDao = CacheDatabase.instance.nativeDao()

    /**
     * 根据unitId获取OfferNative广告列表，若无有效的缓存，则返回空列表
     * @param pUnitId 广告位ID
     * @return 广告位对应的OfferNative广告集合
     */
    fun getNativeByUnitId(pUnitId: String): List<OfferNative> {
        return nativeDao.getNativeByUnitId(pUnitId) ?: emptyList()
    }

    /**
     * 获取所有OfferNative缓存
     * @return OfferNative广告缓存集合
     */
    fun getAllNative(): MutableList<OfferNative> {
        return nativeDao.getAllNative().toMutableList()
    }

    /**
     * 根据广告id,广告位id查询状态
     * @param pOfferId 广告id
     * @param pUnitId 广告位id
     * @return 返回OfferNative，查询不到返回null
     */
    fun getNativeOffer(pOfferId: String, pUnitId: String): OfferNative? {
        return nativeDao.getNativeOffer(pOfferId, pUnitId)
    }

    /**
     * 删除OfferNative广告
     * @param pUniqueId 广告索引id
     * @return 删除成功返回true，否则返回false
     */
    fun deleteNative(pUniqueId: String): Boolean {
        return nativeDao.deleteNative(pUniqueId)
    }

    /**
     * 新增或更新OfferNative广告
     * @param pOfferNative OfferNative广告实体
     */
    fun updateOrAddNative(pOfferNative: OfferNative) {
        nativeDao.updateOrAddNative(pOfferNative)
    }
}
