package com.alrebex.ow.mvp.model.impl

import android.content.Context
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.EventTracker
import com.alrebex.ow.track.EventTracker as EventReporter
import com.alrebex.ow.track.UsageTrackManager
import com.alrebex.rcommonlib.utils.SharedPrefUtils

class EventTrackerImpl(private val config:OWConfig?): EventTracker {

    companion object{
        private const val SP_NAME = "roulax_usp"
        private const val KEY_TERMS_ACCEPT = "termes_accept"
    }

    override fun saveTermsAccepted(context: Context,isAccept: Boolean) {
        SharedPrefUtils.putInt(context, SP_NAME, KEY_TERMS_ACCEPT, if (isAccept) 1 else 0)
    }

    override fun isTermsAccepted(context: Context): Boolean {
        return SharedPrefUtils.getInt2(context, SP_NAME, KEY_TERMS_ACCEPT, 0) == 1
    }

    override fun trackIconClick(index: Int) {
        when (index){
            0 -> EventReporter.logEvent("ow_hp_icon_click",config?.unitId2,config?.resourceId2)
            1 -> EventReporter.logEvent("ow_ma_icon_click",config?.unitId2,config?.resourceId2)
            2 -> EventReporter.logEvent("ow_prize_icon_click",config?.unitId2,config?.resourceId2)
        }
    }

    override fun trackTaskHomeImpression() {
        val params = mapOf(
            "permission" to 2,
            "task" to 2,
        )
        EventReporter.logEventWithParams(
            "ow_hp_impression",
            config?.unitId2,
            config?.resourceId2,
            params
        )
        UsageTrackManager.getInstance().track(isNow = false, isSystemStart = false)
    }

    override fun trackHomePageImpression() {
        EventReporter.logEventWithParams(
            "ow_hp_impression",
            config?.unitId2,
            config?.resourceId2,
            mapOf(
                "permission" to 3,
                "task" to 2,
            )
        )
        EventReporter.logEvent(
            "ow_risk_ppwindow_impression",
            config?.unitId2,
            config?.resourceId2
        )
    }

    override fun trackProtocolImpression() {
        EventReporter.logEvent("ow_protoc_impression",config?.unitId2,config?.resourceId2)
    }

    override fun trackProtocolIntImpression() {
        EventReporter.logEvent("ow_protoc_int_impression",config?.unitId2,config?.resourceId2)
    }

    override fun trackProtocolIntNoClick() {
        EventReporter.logEvent("ow_protoc_int_no_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackProtocolIntYesClick() {
        EventReporter.logEvent("ow_protoc_int_yes_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackAuthImpression() {
        EventReporter.logEvent("ow_auth_impression",config?.unitId2,config?.resourceId2)
    }

    override fun trackRiskPopupClick() {
        EventReporter.logEvent("ow_risk_ppwindow_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackAuthRejectClick() {
        EventReporter.logEvent("ow_auth_reject_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackAuthAcceptClick() {
        EventReporter.logEvent("ow_auth_accept_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackProtocolAcceptClick() {
        EventReporter.logEvent("ow_protoc_accept_click",config?.unitId2,config?.resourceId2)
    }

    override fun trackProtocolRejectClick() {
        EventReporter.logEvent("ow_protoc_reject_click",config?.unitId2,config?.resourceId2)
    }
}
