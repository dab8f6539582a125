package com.alrebex.ow.track

import com.alrebex.ow.api.TCESZZCaller
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.track.TrackManager

fun logEvent(eventName: String, unitId: String?, unitResourceId: String? = null) {
    TrackManager.getInstance().trackEvent(eventName, LinkedHashMap<String, Any?>().apply {
        if (!unitId.isNullOrEmpty()) put("unit_id", unitId)
        if (!unitResourceId.isNullOrEmpty()) put("unit_resource_id", unitResourceId)
        putAll(RiskStateManager.buildStateCodes())
    })
}

fun logEventWithParams(
    eventName: String,
    unitId: String?,
    unitResourceId: String?,
    params: Map<String, Any?>,
) {
    TrackManager.getInstance().trackEvent(eventName, LinkedHashMap<String, Any?>().apply {
        if (!unitId.isNullOrEmpty()) put("unit_id", unitId)
        if (!unitResourceId.isNullOrEmpty()) put("unit_resource_id", unitResourceId)
        params.keys.forEach { put(it, params[it]) }
        val owSetting = TCESZZCaller.getInstance().oWSetting
        if (owSetting != null) {
            put("app_incentive", owSetting.prizeShow)
        } else {
            put("app_incentive", 2)
        }
        putAll(RiskStateManager.buildStateCodes())
    })
}
