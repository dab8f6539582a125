package com.alrebex.tools

import android.os.Build
import com.alrebex.Const
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.rcommonlib.tools.NetworkTypeDetector
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.DeviceInfo

object AdRequestParams {

    fun buildAdRequestParams(
        type: Int,
        unitId: String,
        bidFloor: Double,
        userTimes: Int,
    ): MutableMap<String, Any> {
        val params = buildBaseParams()
        params["ad_type"] = type
        params["unit_id"] = unitId
        params["bid_floor"] = bidFloor
        params["req_times"] = userTimes
        return params
    }

    fun buildUnitParams(unitId: String): MutableMap<String, Any> {
        val params = buildBaseParams()
        params["unit_id"] = unitId
        return params
    }

    fun buildMessageParams(message: String): MutableMap<String, Any> {
        val params = buildBaseParams()
        params["message"] = message
        params["unit_id"] = ""
        return params
    }

    fun buildBaseParams(): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["system"] = 1
        params["os_v"] = DeviceInfo.getDeviceOSVersion()
        params["app_pname"] = AppUtils.getPackageName(SdkContextHolder.appEnv.getAppContext())
        params["app_vn"] = DeviceInfo.getAppVersionName(SdkContextHolder.appEnv.getAppContext())
        params["app_vc"] = DeviceInfo.getAppVersionCode(SdkContextHolder.appEnv.getAppContext())
        params["direction"] = DeviceInfo.getOrientation(SdkContextHolder.appEnv.getAppContext())
        params["brand"] = DeviceInfo.getBrand()
        params["model"] = DeviceInfo.getModel()
        params["adid"] = DeviceInfo.getGoogleAdId(SdkContextHolder.appEnv.getAppContext())
        params["network"] = NetworkTypeDetector.getNetworkType(SdkContextHolder.appEnv.getAppContext())
        params["language"] = DeviceInfo.getLanguage()
        params["timezone"] = DeviceInfo.getTimeZone()
        params["ua"] = Const.Device.userAgent
        params["sdkversion"] = 3021
        params["screen_size"] = DeviceInfo.getDisplay(SdkContextHolder.appEnv.getAppContext())
        params["app_bundle_name"] =
            AppUtils.getAppName(SdkContextHolder.appEnv.getAppContext());
        params["device_vendor"] = Build.MANUFACTURER
        params["bid_floor"] = 0
        params["appid"] = RXSDK.appID ?: ""
        return params
    }

    fun buildGdprParams(gdprMode: Int): MutableMap<String, Any> {
        val params = buildBaseParams()
        params["collect_a"] = gdprMode
        params.remove("adid")
        return params
    }
}
