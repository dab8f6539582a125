/*
 * Turns one JSON settings object into Setting rows and records when that happened. parseSettings
 * first stores one row per entry of the "unit" object, then one default row for each of ten fixed
 * type codes, and finally writes the current time to shared preferences. Each row is built the
 * same way: common keys are applied first, then the flow-icon keys, and the result is handed to
 * SettingRepository.updateOrAddSetting. Because the flow-icon step runs second, its values replace
 * some of the common ones.
 */
package com.alrebex.core

import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import com.alrebex.rcommonlib.utils.ThreadUtils
import org.json.JSONObject

class AdSettingsLoader {

    /**
     * The DEF_ names are top-level keys of the settings JSON, and the KEY_ names are fields inside
     * each per-ad object.
     */
    companion object {
        // 常量键名
        const val DEF_BANNER = "def_banner"
        const val DEF_SPLASH = "def_splash"
        const val DEF_NATIVE = "def_native"
        const val DEF_REWARD_VIDEO = "def_rv"
        const val DEF_INTERSTITIAL_VIDEO = "def_iv"
        const val DEF_ICON = "def_ic"
        const val DEF_FLOW_ICON = "def_fic"
        const val DEF_OW_NATIVE = "def_ow_native"
        const val DEF_OW_FLOW_ICON = "def_ow_fic"
        const val DEF_OW_ICON = "def_ow_ic"

        const val KEY_UNIT = "unit"
        const val KEY_CLOSE_BUTTON_TIME = "scbt"
        const val KEY_CLOSE_BUTTON_POS = "scbp"
        const val KEY_AD_CACHE_TIME = "act"
        const val KEY_UID = "uid"

        const val KEY_RE_SHOW_TIME = "rcb"
        const val KEY_SLIDE_HINT_POS = "ifwsp"
        const val KEY_HALF_HIDDEN = "fwg"
        const val KEY_DRAG_ENABLE = "fwd"
        const val KEY_CLOSE_BUTTON_DELAY = "fwscb"


        const val KEY_AR_ENABLE = "scr"
        const val KEY_SHACK_ENABLE = "ss"
        const val KEY_SHACK_HINT = "st"

        const val KEY_CLOSE_2_INTERACTIVE = "it"
    }


    /**
     * 解析并加载广告设置
     * @param settings JSON格式的广告设置数据
     */
    fun parseSettings(settings: JSONObject?) {
        // A null settings object still produces the ten default rows. In that case the common keys
        // are skipped, and only the flow-icon codes get their fallback values.
        saveUnitSettings(settings?.optJSONObject(KEY_UNIT))

        saveAdSettings(
            2,
            settings?.optJSONObject(DEF_BANNER)
        )
        saveAdSettings(
            3,
            settings?.optJSONObject(DEF_SPLASH)
        )
        saveAdSettings(
            42,
            settings?.optJSONObject(DEF_NATIVE)
        )
        saveAdSettings(
            287,
            settings?.optJSONObject(DEF_INTERSTITIAL_VIDEO)
        )
        saveAdSettings(
            94,
            settings?.optJSONObject(DEF_REWARD_VIDEO)
        )
        saveAdSettings(
            4,
            settings?.optJSONObject(DEF_ICON)
        )
        saveAdSettings(
            5,
            settings?.optJSONObject(DEF_FLOW_ICON)
        )
        saveAdSettings(
            16,
            settings?.optJSONObject(DEF_OW_NATIVE)
        )
        saveAdSettings(
            14,
            settings?.optJSONObject(DEF_OW_ICON)
        )

        saveAdSettings(
            15,
            settings?.optJSONObject(DEF_OW_FLOW_ICON)
        )
        // This runs only after every row has been handed to the repository, so the stored time
        // follows the last write.
        updateCacheTime()
    }

    /**
     * 保存广告设置
     * @param adType 广告类型
     * @param jsonObject 广告设置数据
     */
    private fun saveAdSettings(adType: Int, jsonObject: JSONObject?) {
        val setting = Setting()
        // 广告类型编号对应的默认unitId
        when (adType) {
            // The stored unitId does not always match the JSON key that was read. For example,
            // code 4 reads def_ic but stores the row as def_native_icon.
            2 -> setting.unitId = "def_banner"
            3 -> setting.unitId = "def_splash"
            42 -> setting.unitId = "def_native"
            287 -> setting.unitId = "def_iv"
            94 -> setting.unitId = "def_rv"
            4 -> setting.unitId = "def_native_icon"
            5 -> setting.unitId = "def_flowicon"
            14 -> setting.unitId = "def_ow_native_icon"
            15 -> setting.unitId = "def_ow_flowicon"
            16 -> setting.unitId = "def_ow_native"
        }

        // The order of these two calls matters. For codes 5 and 15, applyFlowIconSettings
        // overwrites adCacheTime and closeButtonDelayTime from the common step.
        applyCommonSettings(setting,jsonObject)

        applyFlowIconSettings(adType, jsonObject, setting)

        SettingRepository.updateOrAddSetting(setting)
    }

    private fun applyFlowIconSettings(
        adType: Int,
        jsonObject: JSONObject?,
        setting: Setting
    ) {
        if (adType == 5 ||
            adType == 15
        ) {
            // For flow icons this is always 300, even when the JSON gives "act". A value of
            // act=86400, for instance, is replaced.
            setting.adCacheTime = 300L
            // For flow icons the delay comes from "fwscb", not "scbt", and defaults to 3 when the
            // key or the whole object is missing.
            setting.closeButtonDelayTime = jsonObject?.optInt(KEY_CLOSE_BUTTON_DELAY, 3) ?: 3
            // The default "0,20" splits into x=0, y=20. If either part is not an integer, toInt
            // throws NumberFormatException and the whole parse stops.
            val slideHintPos = jsonObject?.optString(KEY_SLIDE_HINT_POS,"0,20")
            slideHintPos?.let { pos ->
                val posList = pos.split(",")
                ThreadUtils.runIf(posList.size == 2) {
                    setting.positionX = posList[0].toInt()
                    setting.positionY = posList[1].toInt()
                }
            }

            // A missing key gives 0 here, while fwg falls back to -1 and rcb to 10.
            setting.dragEnable = jsonObject?.optInt(KEY_DRAG_ENABLE)?:0
            setting.halfHidden = jsonObject?.optInt(KEY_HALF_HIDDEN, -1)?: -1
            setting.reShowTime = jsonObject?.optInt(KEY_RE_SHOW_TIME,10) ?: 10
        }
    }

    private fun applyCommonSettings(setting: Setting, json: JSONObject?) {
        // When json is null, the setting keeps whatever values Setting() starts with.
        json?.let {
            setting.closeButtonDelayTime = it.optInt(KEY_CLOSE_BUTTON_TIME, 3)
            setting.closeButtonPos = it.optInt(KEY_CLOSE_BUTTON_POS, 2)
            setting.adCacheTime = it.optLong(KEY_AD_CACHE_TIME,86400L)
            setting.arEnable = it.optInt(KEY_AR_ENABLE,-1)
            setting.shackEnable = it.optInt(KEY_SHACK_ENABLE,-1)
            setting.shackHint = it.optString(KEY_SHACK_HINT)
            setting.close2Interactive = it.optInt(KEY_CLOSE_2_INTERACTIVE)
        }
    }

    /**
     * 更新缓存时间
     */
    private fun updateCacheTime() {
        // The key cache_time in preferences file rx_setting holds the epoch milliseconds of the
        // last completed parse.
        SharedPrefUtils.putLong(
            SdkContextHolder.getInstance().getContext(),
            "rx_setting",
            "cache_time",
            System.currentTimeMillis()
        )
    }

    private fun saveUnitSettings(jsonObject: JSONObject?) {
        jsonObject?.let { unit ->
            val keyIterator = unit.keys()
            while (keyIterator.hasNext()) {
                val key = keyIterator.next()
                // A key whose value is not a JSON object gives null here. The row is then saved
                // with unitId "null" and no common values.
                val value = unit.optJSONObject(key)
                val setting = Setting()
                // When uid is absent, optInt returns 0, so the row is stored with unitId "0".
                setting.unitId = value?.optInt(KEY_UID).toString()
                applyCommonSettings(setting,value)
                value?.let {
                    // Any unit that has "fwg" is treated as flow-icon code 5. That means its
                    // adCacheTime becomes 300 and its close delay comes from fwscb.
                    if (it.has(KEY_HALF_HIDDEN)) {
                        applyFlowIconSettings(5, value, setting)
                    }
                }
                SettingRepository.updateOrAddSetting(setting)
            }
        }
    }
}
