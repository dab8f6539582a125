package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.cache.OwCoreDatabase
import com.alrebex.ow.core.cache.dao.UsageDao

object UsageRepository {

    private val usageDao = OwCoreDatabase.getInstance().getUsageDao()

    fun getUsageBean(packageName: String): UsageBean? {
        return usageDao.getUsageBean(packageName)
    }

    fun saveUsageBean(usageBean: UsageBean) {
        usageDao.addOrUpdateUsageBean(usageBean)
    }

    fun getAllUsageBeans(): List<UsageBean> {
        return usageDao.getAllUsageBean()
    }

    fun deleteUsageBean(usageBean: UsageBean) {
        usageDao.deleteUsageBean(usageBean)
    }
}
