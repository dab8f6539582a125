package com.alrebex.ow.core.cache

import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.bean.AreaDomain
import com.alrebex.ow.core.bean.FilterUsageStats
import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.cache.dao.AreaDomainDao
import com.alrebex.ow.core.cache.dao.DiscoveryFilterUsageStatsDao
import com.alrebex.ow.core.cache.dao.OfferRetainedDao
import com.alrebex.ow.core.cache.dao.UnActionTaskDao
import com.alrebex.ow.core.cache.dao.UsageDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.Freeza
import com.alrebex.rcommonlib.freeza.annotation.Database


@Database(
    name = "ow_core.db",
    version = 10,
    entities = [UnActionTask::class, UsageBean::class, AreaDomain::class, FilterUsageStats::class, OfferRetained::class]
)
internal class OwCoreDatabase : BaseDatabase() {

    fun getUnActionTaskDao(): UnActionTaskDao {
        return UnActionTaskDao(this)
    }

    fun getUsageDao(): UsageDao {
        return UsageDao(this)
    }

    fun getAreaDomainDao(): AreaDomainDao {
        return AreaDomainDao(this)
    }

    fun getDiscoveryFilterUsageStatsDao(): DiscoveryFilterUsageStatsDao {
        return DiscoveryFilterUsageStatsDao(this)
    }

    fun getOfferRetainedDao(): OfferRetainedDao {
        return OfferRetainedDao(this)
    }

    companion object {
        fun getInstance(): OwCoreDatabase = DatabaseHolder.sin
    }

    private object DatabaseHolder {
        val sin: OwCoreDatabase =
            Freeza.Builder(SdkContextHolder.getInstance().context).build(OwCoreDatabase::class.java)
    }
}
