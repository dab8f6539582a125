package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter


internal class UsageDao(db: BaseDatabase) : BaseDao(db) {
    fun addOrUpdateUsageBean(usageBean: UsageBean, @Parameter(columnName = "package_name") packageName: String = usageBean.packageName) {
        getUsageBean(packageName).let {
            if (it == null) {
                insert(usageBean)
            } else {
                update(usageBean, { arrayOf(packageName) }, null)
            }
        }
    }


    fun deleteUsageBean(usageBean: UsageBean, @Parameter(columnName = "package_name") packageName: String = usageBean.packageName) {
        getUsageBean(packageName).let {
            if (it != null) {
                delete(UsageBean::class.java, { arrayOf(packageName) }, null)
            }
        }
    }


    fun getAllUsageBean(): List<UsageBean> {
        return select(UsageBean::class.java, null, null, null, null)
    }


    fun getUsageBean(@Parameter(columnName = "package_name") packageName: String): UsageBean? {
        select(UsageBean::class.java, { arrayOf(packageName) }, null, null, 1).let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }
        return null
    }
}
