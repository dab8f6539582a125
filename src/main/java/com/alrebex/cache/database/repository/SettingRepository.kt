/*
 * Serves Setting rows from the DAO through an in-memory map keyed by unitId. Each default getter
 * first reads its fixed key from the map, and only on a miss loads the row from the DAO and stores
 * it; getSettingByUnitId does the same for any id. Writes go to the DAO and evict only the written
 * unitId, while getSettingAll reads the DAO directly.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.CacheDatabase
import com.alrebex.cache.database.entity.Setting

object SettingRepository {
    private val settingDao = CacheDatabase.instance.settingDao()

    /**
     * Holds both default settings and per-unit settings in one map, keyed by unitId.
     */
    private val settingCache: MutableMap<String, Setting> = mutableMapOf()
    /**
     * 获取所有的广告缓存设置
     * @return 所有的广告缓存设置
     */
    fun getSettingAll(): List<Setting> {
        return settingDao.getSettingAll()
    }

    /**
     * 获取默认的插屏广告缓存的设置
     * @return 默认的插屏广告缓存
     */
    fun getDefaultIvSetting(): Setting {
        // The lambda after the elvis is invoked only on a miss. The loaded row is stored under its
        // own unitId rather than the lookup key, so a later call hits the map only if that row's
        // unitId equals "def_iv".
        return settingCache["def_iv"] ?: { settingDao.getSettingByDefault("def_iv").apply { settingCache[unitId] = this } }()
    }

    /**
     * 获取默认的原生广告缓存的设置
     * @return 默认的原生广告缓存设置
     */
    fun getDefaultNativeSetting(): Setting {
        return settingCache["def_native"] ?: { settingDao.getSettingByDefault("def_native").apply { settingCache[unitId] = this } }()
    }

    /**
     * 获取默认的激励视频广告缓存的设置
     * @return 默认的激励视频设置
     */
    fun getDefaultRvSetting(): Setting {
        return settingCache["def_rv"] ?: { settingDao.getSettingByDefault("def_rv").apply { settingCache[unitId] = this } }()
    }

    /**
     * 获取默认的浮动图标的设置
     * @return 默认的浮动图标的设置
     */
    fun getDefaultFlowIconSetting(): Setting {
        return settingCache["def_flowicon"] ?: {settingDao.getSettingByDefault("def_flowicon").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取默认的原生图标广告的设置
     * @return 默认的原生图标广告的设置
     */
    fun getDefaultNativeIconSetting(): Setting {
        return settingCache["def_native_icon"] ?: {settingDao.getSettingByDefault("def_native_icon").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取默认的Banner的设置
     * @return 默认的Banner广告的设置
     */
    fun getDefaultBannerSetting(): Setting {
        return settingCache["def_banner"] ?: {settingDao.getSettingByDefault("def_banner").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取默认的开屏广告的设置
     * @return 默认的开屏广告设置
     */
    fun getDefaultSplashSetting(): Setting {
        return settingCache["def_splash"] ?: {settingDao.getSettingByDefault("def_splash").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取对应unitId的广告缓存设置
     * @param unitId 广告位ID
     * @return 对应unitId的广告缓存设置
     */
    fun getSettingByUnitId(unitId: String): Setting? {
        // A null from the DAO is not stored, so a missing unitId is queried again on every call.
        return settingCache[unitId] ?: settingDao.getSettingByUnitId(unitId)?.apply { settingCache[unitId] = this }
    }

    /**
     * 获取默认的专属的NFI广告缓存设置
     * @return 默认的专属的NFI广告缓存设置
     */
    fun getDefaultOwFlowIconSetting(): Setting {
        return settingCache["def_ow_flowicon"] ?: {settingDao.getSettingByDefault("def_ow_flowicon").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取默认的专属的ONIA广告缓存设置
     * @return 默认的专属的ONIA广告缓存设置
     */
    fun getDefaultOwNativeIconSetting(): Setting {
        return settingCache["def_ow_native_icon"] ?: {settingDao.getSettingByDefault("def_ow_native_icon").apply { settingCache[unitId] = this }}()
    }

    /**
     * 获取默认的专属的ON广告缓存设置
     * @return 默认的专属的ON广告缓存设置
     */
    fun getDefaultOwNativeSetting(): Setting {
        return settingCache["def_ow_native"] ?: {settingDao.getSettingByDefault("def_ow_native").apply { settingCache[unitId] = this }}()
    }

    /**
     * 更新或添加缓存设置时使用
     * @param setting 需要更新或添加的缓存设置
     */
    fun updateOrAddSetting(setting: Setting) {
        settingDao.updateOrAddSetting(setting)
        // Only this unitId is evicted, so other cached entries, including defaults under other
        // keys, stay as they were, and the next read of this id reloads from the DAO.
        settingCache.remove(setting.unitId)
    }

}
