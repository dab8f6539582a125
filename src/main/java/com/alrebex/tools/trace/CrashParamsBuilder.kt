package com.alrebex.tools.trace

import android.content.Context
import android.os.Build
import com.alrebex.trace.ReportField
import com.alrebex.trace.data.CrashReportData
import org.json.JSONException
import org.json.JSONObject

object CrashParamsBuilder {

    const val sdkVersionKey = "RXSDK_VERSION"
    const val sdkAppIdKey = "RXSDK_APPID"

    // Reads a value from the report's custom data JSON, or "" when it cannot be parsed.
    private fun readCustomData(key: String, reportData: CrashReportData): String {
        val text = reportData.get(ReportField.CUSTOM_DATA.toString()).toString()
        val jo: JSONObject
        return try {
            jo = JSONObject(text)
            jo.optString(key)
        } catch (err: JSONException) {
            ""
        }
    }

    fun buildMessageParams(
        context: Context,
        errData: CrashReportData,
        message: String
    ): MutableMap<String, Any> {
        val params = buildParams(context, errData)
        params["message"] = message
        params["unit_id"] = ""
        return params
    }

    fun buildParams(context: Context, errData: CrashReportData): MutableMap<String, Any> {
        val params: MutableMap<String, Any> = HashMap()
        params["system"] = "1"
        params["os_v"] = Build.VERSION.RELEASE
        params["app_pname"] = context.packageName
        params["app_vn"] = errData.getString(ReportField.APP_VERSION_NAME)
        params["app_vc"] = errData.getString(ReportField.APP_VERSION_CODE)
        params["direction"] = errData.getString(ReportField.DIRECTION)
        params["brand"] = errData.getString(ReportField.BRAND)
        params["model"] = errData.getString(ReportField.PHONE_MODEL)
        params["adid"] = errData.getString(ReportField.USER_ID)
        params["mnc"] = ""
        params["mcc"] = ""
        params["network"] = errData.getString(ReportField.NETWORK)
        params["language"] = errData.getString(ReportField.LANGUAGE)
        params["timezone"] = errData.getString(ReportField.TIMEZONE)
        params["ua"] = errData.getString(ReportField.USER_AGENT)
        params["sdkversion"] = readCustomData(sdkVersionKey, errData)
        params["screen_size"] = errData.getString(ReportField.DISPLAY)
        params["ma"] = ""
        params["mb"] = ""
        params["mc"] = ""
        params["app_bundle_name"] = errData.getString(ReportField.APP_NAME)
        params["device_vendor"] = Build.MANUFACTURER
        params["ifa"] = ""
        params["appid"] = readCustomData(sdkAppIdKey, errData)
        return params
    }
}
