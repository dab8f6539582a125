package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

/**
 * Reward Video DAO.
 */
internal class RewardVideoDao(db: Database) : BaseDao(db) {

    fun cacheRewardVideo(
        video: OfferBase,
        @Parameter(columnName = "unit_id") unitId: String = video.unitId,
        @Parameter(columnName = "offer_id") offerId: String = video.offerId
    ) {
        if (getByOffer(video) != null) {
            update(video, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(video)
        }
    }

    fun getByOffer(
        offer: OfferBase,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
        @Parameter(columnName = "offer_id") offerId: String = offer.offerId
    ): OfferRewardVideo? {
        val list = select(
            OfferRewardVideo::class.java,
            whereArguments = { arrayOf(unitId, offerId) },
            where = null,
            orderBy = null,
            limit = 1
        )
        return if (!list.isEmpty()) list[0] as OfferRewardVideo else null
    }

    fun getRewardVideoByUnitId(
        @Parameter(columnName = "unit_id") unitId: String?
    ): OfferRewardVideo? {
        if (unitId == null) return null
        val list = select(
            OfferRewardVideo::class.java,
            whereArguments = { arrayOf(unitId) },
            where = null,
            orderBy = null,
            limit = 1
        )
        return if (!list.isEmpty()) list[0] as OfferRewardVideo else null
    }

    fun removeCache(
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "offer_id") offerId: String
    ) {
        delete(
            OfferRewardVideo::class.java,
            whereArguments = { arrayOf(unitId, offerId) },
            where = null
        )
    }
}
