package com.alrebex.tools.eventagent

import android.text.TextUtils
import com.alrebex.track.TrackManager

object EventTracker {

    @JvmStatic
    fun trackEvent(
        eventName: String,
        unitId: String?,
        temId: String?,
        offerId: String?,
        requestId: String?,
        reqTimes: Int,
        reason: String? = null
    ) {
        val builder = TrackManager.getInstance()
        val params = mutableMapOf<String, Any?>()
        if (!TextUtils.isEmpty(unitId)) {
            params["unit_id"] = unitId
        }
        if (!TextUtils.isEmpty(offerId)) {
            params["offer_id"] = offerId
        }
        if (!TextUtils.isEmpty(requestId)) {
            params["request_id"] = requestId
        }
        if (!TextUtils.isEmpty(temId)) {
            params["tem_id"] = temId
        }
        if (!TextUtils.isEmpty(reason)) {
            params["reason"] = reason
        }
        params["req_times"] = reqTimes
        builder.track(eventName, params)
    }

    @JvmStatic
    fun trackEvent(
        eventName: String,
        unitId: String?,
        temId: String?,
        offerId: String?,
        requestId: String?,
        reqTimes: Int,
        messageParams: Map<String, Any?>
    ) {
        val builder = TrackManager.getInstance()
        val params = mutableMapOf<String, Any?>()
        if (!TextUtils.isEmpty(unitId)) {
            params["unit_id"] = unitId
        }
        if (!TextUtils.isEmpty(offerId)) {
            params["offer_id"] = offerId
        }
        if (!TextUtils.isEmpty(requestId)) {
            params["request_id"] = requestId
        }
        if (!TextUtils.isEmpty(temId)) {
            params["tem_id"] = temId
        }
        params["req_times"] = reqTimes
        for (key in messageParams.keys) {
            params[key] = messageParams[key]
        }
        builder.track(eventName, params)
    }
}
