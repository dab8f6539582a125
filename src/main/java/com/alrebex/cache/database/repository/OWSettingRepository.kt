/*
 * Serves OWSetting rows from the DAO through an in-memory map keyed by unitId, and treats a row as
 * live only while its cacheEndTime is after the current time. Expired rows are deleted from both
 * the map and the database, and any write clears the whole map.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.OWSetting

object OWSettingRepository {

    private val owSettingDao = CacheDatabase.instance.owSettingDao()

    private val settingCache: MutableMap<String, OWSetting> = mutableMapOf()

    /**
     * 获取所有的广告缓存设置
     * @return 所有的广告缓存设置
     */
    fun getOWSettingAll(): List<OWSetting> {
        return owSettingDao.getOWSettingAll() ?: emptyList()
    }

    /**
     * 获取对应unitId的广告缓存设置，过期的设置会被删除
     * @param unitId 广告位ID
     * @return 对应unitId的广告缓存设置
     */
    fun getOWSettingByUnitId(unitId: String = "-1"): OWSetting?  {
        settingCache[unitId]?.let {
            // An expired cached entry is skipped here, and control falls through to the database
            // read.
            if (it.cacheEndTime > System.currentTimeMillis()) {
                return it
            }
        }
        owSettingDao.getOWSettingByUnitId(unitId)?.let {
            if (it.cacheEndTime > System.currentTimeMillis()) {
                settingCache[unitId] = it
                return it
            } else {
                // The database copy has also expired, so it is purged and the call returns null.
                settingCache.remove(unitId)
                owSettingDao.deleteOWSettingByUnitId(unitId)
            }
        }
        return null
    }

    /**
     * 更新或添加OWSetting缓存设置时使用
     * @param setting 需要更新或添加的OWSetting
     */
    fun updateOrAddSetting(setting: OWSetting) {
        owSettingDao.updateOrAddSetting(setting)
        settingCache.clear()
    }
}
