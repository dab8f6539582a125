package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.FilterUsageStats
import com.alrebex.ow.core.cache.OwCoreDatabase
import com.alrebex.ow.core.cache.dao.DiscoveryFilterUsageStatsDao

object FilterUsageStatsRepository {

    private val filterUsageStatsDao =
        OwCoreDatabase.getInstance().getDiscoveryFilterUsageStatsDao()

    fun getUsageStats(): List<FilterUsageStats> {
        return filterUsageStatsDao.getUsageStatsWithin24Hours()
    }

    fun saveUsageStats(filterUsageStats: FilterUsageStats) {
        filterUsageStatsDao.addOrUpdateUsageStatsCache(filterUsageStats)
    }
}
