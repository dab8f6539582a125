package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.FreezaDao
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class FlowIconDao(db: FreezaDatabase) : FreezaDao(db) {
    private fun selectByOfferAndUnit(@Parameter(columnName = "offer_id") offerId: String?, @Parameter(columnName = "unit_id") unitId: String?): List<OfferFlowIcon?> {
        return this.select(OfferFlowIcon::class.java, { arrayOf<Any?>(offerId, unitId) }, null, null, null)
    }

    fun addOfferAndGet(offerFlowIcon: OfferFlowIcon, @Parameter(columnName = "unit_id") unitId: String = offerFlowIcon.unitId, @Parameter(columnName = "offer_id") offerId: String = offerFlowIcon.offerId, @Parameter(columnName = "cache_time") cacheTime: Long = offerFlowIcon.cacheTime): OfferFlowIcon? {
        this.insert(offerFlowIcon)
        val icons: List<OfferFlowIcon?> = this.select(OfferFlowIcon::class.java, { arrayOf<Any?>(unitId, offerId, cacheTime) }, null, null, 1)
        if (icons.isNotEmpty()) {
            return icons.get(0)
        }
        return offerFlowIcon
    }

    fun addOrUpdateOffer(offerFlowIcon: OfferFlowIcon, @Parameter(columnName = "offer_id") offerId: String = offerFlowIcon.offerId, @Parameter(columnName = "unit_id") unitId: String = offerFlowIcon.unitId) {
        if (this.selectByOfferAndUnit(offerId, unitId).isEmpty()) {
            this.insert(offerFlowIcon)
        } else {
            this.update(offerFlowIcon, { arrayOf<Any?>(offerId, unitId) }, null)
        }
    }

    fun getEffectiveOfferByUnitId(setting: Setting, @Parameter(columnName = "unit_id") unitId: String, @Parameter(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - (setting.adCacheTime * 1000), @Parameter(columnName = "click_counts") clickCount: Int = 1): OfferFlowIcon? {
        val offers: List<OfferFlowIcon?> = this.select(OfferFlowIcon::class.java, { arrayOf<Any?>(unitId, cacheTime, clickCount) }, { arrayOf<String?>("=", ">", "<") }, "cache_time DESC", 1)
        if (offers.isNotEmpty()) {
            return offers.get(0)
        }
        return null
    }

    fun updateOfferById(offerFlowIcon: OfferFlowIcon, @Parameter(columnName = "id") id: Int = offerFlowIcon.id) {
        this.update(offerFlowIcon, { arrayOf<Any?>(id) }, null)
    }
}
