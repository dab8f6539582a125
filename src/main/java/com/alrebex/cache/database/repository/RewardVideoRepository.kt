/*
 * Singleton facade that hands caching, removal and unitId lookup of reward video offers to the
 * reward video DAO from the shared CacheDatabase instance.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo

object RewardVideoRepository {

    private val rewardVideoDao = CacheDatabase.instance.rewardVideoDao()

    /**
     * 缓存激励视频资源
     * @param video 奖励视频实体
     */
    fun cacheRewardVideo(video: OfferBase){
        // Accepts any OfferBase, not only OfferRewardVideo.
        rewardVideoDao.cacheRewardVideo(video)
    }

    /**
     * 移除指定的奖励视频广告资源
     * @param offer 奖励视频广告实体
     */
    fun removeCache(offer: OfferBase?) = offer?.let {
        // A null offer makes no DAO call and yields null; otherwise deletes by unitId and offerId.
        rewardVideoDao.removeCache(offer.unitId, offer.offerId)
    }

    /**
     * 通过广告位id获取奖励视频广告
     * @param unitId 广告位id
     * @return 奖励视频广告 或 null
     */
    fun getRewardVideoByUnitId(unitId: String?): OfferRewardVideo? {
        return rewardVideoDao.getRewardVideoByUnitId(unitId)
    }

}
