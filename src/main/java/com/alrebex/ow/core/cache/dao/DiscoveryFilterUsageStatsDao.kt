package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.FilterUsageStats
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter


internal class DiscoveryFilterUsageStatsDao(db: BaseDatabase) : BaseDao(db) {

    fun addOrUpdateUsageStatsCache(filterUsageStats: FilterUsageStats, @Parameter(columnName = "campaign_id") campaignId: String = filterUsageStats.campaignId) {
        findByCampaignId(campaignId).let {
            if (it.isEmpty()) {
                insert(filterUsageStats)
            } else {
                update(filterUsageStats, { arrayOf(campaignId) }, null)
            }
        }
    }


    private fun findByCampaignId(@Parameter(columnName = "campaign_id") campaignId: String): List<FilterUsageStats> {
        return select(FilterUsageStats::class.java, { arrayOf(campaignId) }, null, null, null)
    }

    // Records whose usage time is later than the given time
    fun getUsageStatsWithin24Hours(@Parameter(columnName = "usage_time") usageTime: Long = System.currentTimeMillis() - 24 * 60 * 60 * 1000): List<FilterUsageStats> {
        return select(FilterUsageStats::class.java, { arrayOf(usageTime) }, { arrayOf(">") }, null, null)
    }
}
