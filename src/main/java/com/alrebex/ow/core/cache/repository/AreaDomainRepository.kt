package com.alrebex.ow.core.cache.repository

import com.alrebex.ow.core.bean.AreaDomain
import com.alrebex.ow.core.cache.OwCoreDatabase
import com.alrebex.ow.core.cache.dao.AreaDomainDao

object AreaDomainRepository {

    private val areaDomainDao = OwCoreDatabase.getInstance().getAreaDomainDao()

    fun getAreaDomain(id: String): AreaDomain? {
        return areaDomainDao.getAreaDomainById(id)
    }

    fun saveAreaDomain(areaDomain: AreaDomain) {
        areaDomainDao.addOrUpdateAreaDomain(areaDomain)
    }
}
