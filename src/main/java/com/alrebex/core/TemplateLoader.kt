package com.alrebex.core

import com.alrebex.cache.database.entity.Template
import org.json.JSONObject

class TemplateLoader {

    companion object {
        // 常量键名
        const val KEY_TEMPLATE = "tpl"
        const val KEY_ID = "id"
        const val KEY_AD_TYPE = "at"
        const val KEY_ORIENTATION = "ori"
        const val KEY_TEMPLATE_CTA = "fcta"
    }



    /**
     * 获取对应unitId的Template
     * @param unitId 单元ID
     * @param jsonObject 设置数据
     * @return 对应的Template对象，如果没有找到则返回null
     */
    fun getTemplate(unitId: String, jsonObject: JSONObject?): Template? {
        return jsonObject?.optJSONObject("unit")?.optJSONObject("unit_$unitId")?.let { template ->
            parseTemplate(template)
        }
    }

    /**
     * 解析Template数据
     * @param unitSetting JSON格式的unit数据
     * @return 解析后的Template对象
     */
    private fun parseTemplate(unitSetting: JSONObject?): Template {
        val template = Template().apply {
            unitId = unitSetting?.optInt(AdSettingsLoader.KEY_UID).toString()
        }

        unitSetting?.let {
            template.also { t ->
                it.optJSONObject(KEY_TEMPLATE)?.apply {
                    t.templateId = optInt(KEY_ID, 0)
                    t.templateAdType = optInt(KEY_AD_TYPE, 0)
                    t.templateOrientation = optInt(KEY_ORIENTATION, 0)
                    t.templateCta = optString(KEY_TEMPLATE_CTA,"")
                    if (t.templateId != 0) {
                        t.templateTime = System.currentTimeMillis()
                    }
                }
            }
        }
        return template
    }
}
