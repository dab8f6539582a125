/*
 * Singleton facade that forwards add-and-read-back, deletion and effective-offer lookup for
 * dedicated NFI icon offers to a DAO from the shared CacheDatabase instance, adding no checks or
 * caching of its own.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Setting

object OWFlowIconRepository {

    private val owFlowIconDao = CacheDatabase.instance.owFlowIconDao()

    /**
     * 缓存专属的NFI广告，返回结果为已存储或已更新的广告
     * @param icon 待新增或更新的NFI广告实体
     * @return 返回更新后的NFI广告
     */
    fun addOfferAndGet(icon: OfferOWFlowIcon): OfferOWFlowIcon? {
        return owFlowIconDao.addOfferAndGet(icon)
    }

    /**
     * 删除专属的NFI广告
     * @param offerOWFlowIcon 待删除的NFI广告
     */
    fun deleteOfferByUnitId(offerOWFlowIcon: OfferOWFlowIcon) {
        // The whole entity is handed over; which of its fields pick the rows to delete is left to
        // the DAO.
        return owFlowIconDao.deleteOfferByUnitId(offerOWFlowIcon)
    }

    /**
     * 获取最新且可用的unitId专属的NFI广告信息
     * @param setting 广告设置信息
     * @param unitId 广告位ID
     * @return 返回最新且可用的unitId专属的NFI广告信息
     */
    fun getEffectiveOfferByUnitId(setting: Setting, unitId: String): OfferOWFlowIcon? {
        // The Setting and unitId go to the DAO unchanged, and a null result is returned as is.
        return owFlowIconDao.getEffectiveOfferByUnitId(setting, unitId)
    }
}
