package com.alrebex.ow.core.cache.dao

import com.alrebex.ow.core.bean.AreaDomain
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.BaseDatabase
import com.alrebex.rcommonlib.freeza.annotation.Parameter


internal class AreaDomainDao(db: BaseDatabase) : BaseDao(db) {

    fun addOrUpdateAreaDomain(areaDomain: AreaDomain, @Parameter(columnName = "id") id: String = areaDomain.id) {
        getAreaDomainById(id)?.let {
            update(areaDomain, { arrayOf(id) }, null)
        } ?: apply {
            insert(areaDomain)
        }
    }

    fun getAreaDomainById(@Parameter(columnName = "id") id: String): AreaDomain? {
        select(AreaDomain::class.java, { arrayOf(id) }, null, null, null).let {
            if (it.isNotEmpty()) {
                return it[0]
            }
        }
        return null
    }
}
