package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferOWNative

object OWNativeRepository {

    private val owNativeDao = CacheDatabase.instance.owNativeDao()

    /**
     * 根据unitId获取指定app的OfferOWNative广告列表，若无有效的缓存，则返回空列表
     * @param pUnitId 广告位ID
     * @return 广告位对应的OfferOWNative广告集合
     */
    fun getNativeByUnitId(pUnitId: String): List<OfferOWNative> {
        return owNativeDao.getNativeByUnitId(pUnitId) ?: emptyList()
    }

    /**
     * 获取所有OfferOWNative缓存
     * @return OfferOWNative广告缓存集合
     */
    fun getAllNative(): MutableList<OfferOWNative> {
        return owNativeDao.getAllNative()?.toMutableList() ?: mutableListOf()
    }

    /**
     * 根据广告id,广告位id查询状态
     * @param pOfferId 广告id
     * @param pUnitId 广告位id
     * @return 返回OfferOWNative，查询不到返回null
     */
    fun getNativeOffer(pOfferId: String, pUnitId: String): OfferOWNative? {
        return owNativeDao.getNativeOffer(pOfferId, pUnitId)
    }

    /**
     * 删除OfferOWNative广告
     * @param pUniqueId 广告索引id
     * @return 删除成功返回true，否则返回false
     */
    fun deleteNative(pUniqueId: String): Boolean {
        return owNativeDao.deleteNative(pUniqueId)
    }

    /**
     * 新增或更新OfferOWNative广告
     * @param pOfferOWNative OfferOWNative广告实体
     */
    fun updateOrAddNative(pOfferOWNative: OfferOWNative) {
        owNativeDao.updateOrAddNative(pOfferOWNative)
    }


}
