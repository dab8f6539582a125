/*
 * Reports analytics events through TrackManager, each with an ordered map that includes unit
 * identifiers only when non-empty and ends with the risk state codes.
 */
package com.alrebex.ow.track

import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.track.TrackManager

object EventTracker {

fun logEvent(eventName: String, unitId: String?, unitResourceId: String? = null) {
    TrackManager.getInstance().trackEvent(eventName, LinkedHashMap<String, Any?>().apply {
        if (!unitId.isNullOrEmpty()) put("unit_id", unitId)
        if (!unitResourceId.isNullOrEmpty()) put("unit_resource_id", unitResourceId)
        // Added last, so a state code whose key matches a unit key replaces that value.
        putAll(RiskStateManager.buildStateCodes())
    })
}

fun logEventWithParams(
    event: String,
    unitId: String? = null,
    resourceId: String? = null,
    params: Map<String, Any?>,
) {
    TrackManager.getInstance().trackEvent(event, LinkedHashMap<String, Any?>().apply {
        if (!unitId.isNullOrEmpty()) put("unit_id", unitId)
        if (!resourceId.isNullOrEmpty()) put("unit_resource_id", resourceId)
        // Caller params are put after the unit keys, so they can override unit_id or
        // unit_resource_id.
        params.keys.forEach { put(it, params[it]) }
        val owSetting = RXWallState.getInstance().owSetting
        // app_incentive is written after params, so it replaces any caller value, falling back to
        // 2 when no setting is loaded.
        if (owSetting != null) {
            put("app_incentive", owSetting.prizeShow)
        } else {
            put("app_incentive", 2)
        }
        putAll(RiskStateManager.buildStateCodes())
    })
}
}
