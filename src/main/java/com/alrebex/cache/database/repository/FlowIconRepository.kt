package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting

object FlowIconRepository {

    private val flowIconDao = CacheDatabase.instance.flowIconDao()


    /**
     * 保存NFI广告的缓存，返回新插入的NFI广告
     * @param offerFlowIcon 需要插入或更新的NFI广告
     * @return 新插入的NFI广告或null
     */
    fun addOfferAndGet(offerFlowIcon: OfferFlowIcon): OfferFlowIcon? {
        return flowIconDao.addOfferAndGet(offerFlowIcon)
    }

    /**
     * 新增或更新NFI广告的缓存
     * @param offerFlowIcon 需要插入或更新的NFI广告
     */
    fun addOrUpdateOffer(offerFlowIcon: OfferFlowIcon) {
        flowIconDao.addOrUpdateOffer(offerFlowIcon)
    }

    /**
     * 根据NFI广告的offerID修改缓存信息
     * @param offerFlowIcon 需要修改的NFI广告
     */
    fun updateOfferById(offerFlowIcon: OfferFlowIcon) {
        flowIconDao.updateOfferById(offerFlowIcon)
    }

    /**
     * 获取指定unitId的最新的NFI广告信息，如果不存在，则返回null
     * @param setting 广告位缓存设置
     * @param unitId 广告位id
     * @return 指定unitId的最新的NFI广告信息
     */
    fun getEffectiveOfferByUnitId(setting: Setting, unitId: String): OfferFlowIcon? {
        return flowIconDao.getEffectiveOfferByUnitId(setting, unitId)
    }

}
