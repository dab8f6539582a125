/*
 * Exposes the native-icon offers stored per unit ID by passing each call to the DAO from
 * CacheDatabase.instance. The only logic added here is turning a missing list into an empty one.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferOWNativeIcon

object OWNativeIconRepository {

    private val owNativeIconDao = CacheDatabase.instance.owNativeIconDao()


    /**
     * 根据unitId获取指定app的OWNativeIcon广告，若没有则返回null
     * @param pUnitId 广告位ID
     * @return OfferOWNativeIcon或null
     */
    fun getNativeIconByUnitId(pUnitId: String): OfferOWNativeIcon? {
        return owNativeIconDao.getNativeIconByUnitId(pUnitId)
    }

    /**
     * 获取所有OfferOWNativeIcon缓存
     * @return 返回所有OfferOWNativeIcon广告组成的列表
     */
    fun getAllNativeIcon(): MutableList<OfferOWNativeIcon> {
        // A null list from the DAO becomes a new empty list, and otherwise toMutableList returns a
        // fresh copy, so callers can change the result without affecting the DAO's list.
        return owNativeIconDao.getAllNativeIcon()?.toMutableList() ?: mutableListOf()
    }

    /**
     * 根据unitId获取指定OfferOWNativeIcon广告
     * @param unitId 广告位ID
     * @return OfferOWNativeIcon或null
     */
    fun getNativeIconOffer(unitId: String): OfferOWNativeIcon? {
        // Goes to a different DAO query than getNativeIconByUnitId, though both take a unit ID.
        return owNativeIconDao.getNativeIconOffer(unitId)
    }

    /**
     * 根据unitId删除指定的OfferOWNativeIcon广告
     * @param unitId 广告位ID
     * @return 删除成功返回true，否则false
     */
    fun deleteNativeIcon(unitId: String): Boolean {
        return owNativeIconDao.deleteNativeIcon(unitId)
    }

    /**
     * 更新或新增OfferOWNativeIcon广告
     * @param pOfferOWNativeIcon OfferOWNativeIcon广告实体
     */
    fun updateOrAddNativeIcon(pOfferOWNativeIcon: OfferOWNativeIcon) {
        owNativeIconDao.updateOrAddNativeIcon(pOfferOWNativeIcon)
    }
}
