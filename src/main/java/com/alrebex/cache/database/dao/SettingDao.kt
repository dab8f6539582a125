/*
 * Reads and writes Setting rows through the BaseDao select, insert and update calls, passing a
 * unit id as the where-argument. Lookups return the first row found, and getOrCreateSetting falls
 * back to an unsaved Setting. updateOrAddSetting looks the id up first to choose insert or update,
 * while isCacheValid separately checks a timestamp kept in shared preferences.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.rcommonlib.freeza.BaseDao
import com.alrebex.rcommonlib.freeza.Database
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import com.alrebex.SdkContextHolder

class SettingDao(db:Database):BaseDao(db) {

    private fun getOrCreateSetting(@Parameter(columnName = "unit_id") defaultAdType: String): Setting {
        val list = this.select(Setting::class.java,
            whereArguments = { arrayOf(defaultAdType) },
            where = null,
            orderBy = null,
            limit = null)

        // If no row comes back, the new Setting carries only the unit id and is not inserted here.
        return if (list.isNotEmpty()) {
            list[0] as Setting
        } else {
            val setting = Setting()
            setting.unitId = defaultAdType
            setting
        }
    }

    fun getSettingAll(): List<Setting> {
        return this.select(Setting::class.java, null, null, null, null)
    }

    fun getSettingByDefault(defaultAdType: String): Setting {
        return getOrCreateSetting(defaultAdType)
    }

    fun getSettingByUnitId(@Parameter(columnName = "unit_id") unitId: String): Setting? {
        val list = select(Setting::class.java,
            whereArguments = { arrayOf(unitId) },
            where = null,
            orderBy = null,
            limit = 1)
        return if (!list.isEmpty()) list[0] as Setting else null
    }

    fun isCacheValid(): Boolean {
        val lastUpdateTime =
            SharedPrefUtils.getLong(
                SdkContextHolder.getInstance().getContext(),
                "rx_setting",
                "cache_time",
                0L
            )
        val currentTime = System.currentTimeMillis()
        // Six hours is 21,600,000 ms; a missing timestamp defaults to 0, so the difference exceeds
        // this and the result is false.
        return currentTime - lastUpdateTime < 6 * 60 * 60 * 1000L
    }

    fun updateOrAddSetting(
        setting: Setting,
        @Parameter(columnName = "unit_id") unitId: String = setting.unitId
    ) {
        // A missing row means insert; an existing row is updated under the same id, which defaults
        // to setting.unitId.
        if (getSettingByUnitId(unitId) == null) {
            this.insert(setting)
        } else {
            this.update(setting, { arrayOf(unitId) }, null)
        }
    }
}
