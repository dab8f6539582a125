package com.alrebex.ow.core.bean

import org.json.JSONArray
import org.json.JSONObject

data class RiskBean(
    var deviceType: String = "3",
    var riskMyApp: RiskMyApps = RiskMyApps()
) {
    companion object {
        fun parseFromJson(json: JSONObject): RiskBean {
            val bean = RiskBean()
            bean.deviceType = json.optString("d_stat", "3")
            val riskMyAppsJson = json.optJSONObject("r_ma")
            bean.riskMyApp.status = riskMyAppsJson?.optInt("status", 2) ?: 2
            bean.riskMyApp.typeNormal = riskMyAppsJson?.optInt("type_n", 1) ?: 1
            bean.riskMyApp.typeSuspicious = riskMyAppsJson?.optInt("type_s", 1) ?: 1
            bean.riskMyApp.typeIllegal = riskMyAppsJson?.optInt("type_i", 1) ?: 1
            val s = riskMyAppsJson?.optJSONArray("s_oid") ?: JSONArray()
            for (i in 0 until s.length()) {
                val oId = s.optInt(i)
                if (oId != 0) {
                    bean.riskMyApp.suspiciousLimitOffers.add(oId)
                }
            }
            val illegalArray = riskMyAppsJson?.optJSONArray("i_oid") ?: JSONArray()
            for (i in 0 until illegalArray.length()) {
                val oId = illegalArray.optInt(i)
                if (oId != 0) {
                    bean.riskMyApp.illegalLimitOffers.add(oId)
                }
            }
            return bean
        }
    }

    data class RiskMyApps(
        var status: Int = 2,
        var typeNormal: Int = 1,
        var typeSuspicious: Int = 1,
        var typeIllegal: Int = 1,

        var suspiciousLimitOffers: MutableList<Int> = mutableListOf(),

        var illegalLimitOffers: MutableList<Int> = mutableListOf()
    )
}
