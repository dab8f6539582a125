package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database

class OWSettingDao(db: Database) : BaseDao(db) {

    fun updateOrAddSetting(setting: OWSetting, @Parameter(columnName = "unit_id") unitId: String = setting.unitId) {
        val oWSetting = getOWSettingByUnitId(unitId)
        if (oWSetting == null) {
            insert(setting)
        } else {
            update(setting, { arrayOf(unitId) }, null)
        }
    }

    fun getOWSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String): OWSetting? {
        val result = select(OWSetting::class.java, { arrayOf(unitId) }, null, null, 1)
        return if (result.isNotEmpty()) {
            result[0]
        } else null
    }

    fun getOWSettingAll(): List<OWSetting>? {
        return select(OWSetting::class.java, null, null, null, null)
    }

    fun deleteOWSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String) {
        delete(OWSetting::class.java, { arrayOf(unitId) }, null)
    }

}
