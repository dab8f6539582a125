package com.alrebex.ow.core.manager

import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.http.HttpClient
import com.alrebex.ow.core.bean.RiskBean
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.DensityUtils
import com.alrebex.rcommonlib.utils.RXLogUtil
import org.json.JSONObject

/**
 * Holds the device risk state reported by the backend and decides whether
 * offers are limited for the current device.
 */
internal object RiskStateManager {

    // ====================== Device state ======================

    /** Risk type constants returned by the backend (1=illegal, 2=suspicious, 3=normal). */
    const val TYPE_ILLEGAL     = "1"
    const val TYPE_SUSPICIOUS  = "2"
    const val TYPE_NORMAL      = "3"

    /** `u_stat_list` from the last device-state response; passed on as-is. */
    private var statusCode: String = ""

    /** `d_stat` from the last device-state response; empty until one has
     *  been parsed. */
    private var deviceCode: String = ""

    /** Parsed risk configuration; defaulted until the first device-state
     *  response has been parsed. */
    private var riskBean: RiskBean = RiskBean()

    /** Endpoint used by [requestDeviceState]. */
    private const val deviceStateUrl = "https://api.sdk.example/devstate"


    fun getDeviceType(): String{
        return riskBean.deviceType
    }

    fun getRiskBean(): RiskBean {
        return riskBean
    }

    fun getRiskLimitType(): Int {
        val deviceType = riskBean.deviceType
        val riskMyApp = riskBean.riskMyApp
        return when (deviceType) {
            TYPE_ILLEGAL -> {
                riskMyApp.typeIllegal
            }
            TYPE_SUSPICIOUS -> {
                riskMyApp.typeSuspicious
            }
            TYPE_NORMAL -> {
                riskMyApp.typeNormal
            }
            else -> {
                riskMyApp.typeNormal
            }
        }
    }

    /**
     * True when the backend's risk configuration is active (`status == 1`).
     */
    fun isRiskActive(): Boolean =
        riskBean.riskMyApp.status == 1


    /**
     * Parses the device-state response; failures are ignored.
     */
    class DeviceStateListener  : RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            val rsp = response?.get() ?: return
            parseResponse(rsp)
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {

        }

        override fun onCodeError(what: Int, response: Response<String>?) {

        }
    }

    /**
     * Requests the current device risk state from the backend.
     */
    fun requestDeviceState() {
        val fpid = ParamsBuilder.getFpid()
        val url = AreaDomainManager.resolveUrl(deviceStateUrl)
        HttpClient.request(
            url,
            mutableMapOf<String, String>().apply {
                put("adid", DensityUtils.getAdId(SdkContextHolder.AppEnv().getContext()))
                put("fpid", fpid)
                put("appid", RXSDK.appID ?: "")
            },
            DeviceStateListener()
        )
    }

    private fun parseResponse(rsp: String) {
        // rsp 是完整 JSON；这里按 "data" 字段抽取
        try {
            val data = org.json.JSONObject(rsp).optJSONObject("data")
            if (data != null) {
                statusCode = data.optString("u_stat_list")
                deviceCode = data.optString("d_stat")
                riskBean   = RiskBean.parseFromJson(data)
            }
            RXLogUtil.d("refresh tinsot code statusCode=$statusCode, deviceCode=$deviceCode")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Returns the non-empty status and device codes. */
    fun buildStateCodes(): Map<String, String> {
        val r = mutableMapOf<String, String>()
        if (statusCode.isNotEmpty()) r["status_code"] = statusCode
        if (deviceCode.isNotEmpty()) r["device_code"] = deviceCode
        return r
    }


    fun isOfferLimited(offerId:Int,billingType: Int):Boolean{
        var result = false
        if (isRiskActive()){
            when(getRiskLimitType()){
                2 ->{
                    result = true
                }
                3 ->{
                    if (billingType == 1){
                        result = true
                    }
                }
                4 ->{
                    when(getDeviceType()){
                        TYPE_SUSPICIOUS ->{
                            if (riskBean.riskMyApp.suspiciousLimitOffers.contains(offerId)){
                                result = true
                            }
                        }
                        TYPE_ILLEGAL ->{
                            if (riskBean.riskMyApp.illegalLimitOffers.contains(offerId)){
                                result = true
                            }
                        }
                    }
                }
            }
        }
        return result
    }
}
