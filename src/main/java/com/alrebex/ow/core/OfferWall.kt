package com.alrebex.ow.core

import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OWSetting
import com.alrebex.cache.database.repository.OWSettingRepository
import com.alrebex.http.HttpClient
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import org.json.JSONObject

class OfferWall private constructor() {
    companion object {
        val instance: OfferWall by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OfferWall()
        }
    }

    interface OfferWallListener {
        fun onLoadSuccess(setting: OWSetting)
        fun onLoadFailed()
    }

    fun loadSetting(
        adType: Int,
        unitId: String,
        listener: OfferWallListener? = null
    ) {
        if (!RXSDK.isInitialized()) {
            RXLogUtil.d("sdk has not been inited, offer wall setting loaded failed")
            listener?.onLoadFailed()
            return
        }

        RiskStateManager.requestDeviceState()

        val repSetting = OWSettingRepository.getOWSettingByUnitId()
        if (repSetting != null) {
            listener?.onLoadSuccess(repSetting)
            return
        }

        HttpClient.request(
            "https://owsdk-setting.adnet.example/unit/v1",
            ParamsBuilder.buildAdParams(adType, unitId),
            object : RCustomResponseListener<String>() {

                override fun onCodeError(what: Int, response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?) {
                    listener?.onLoadFailed()
                }

                override fun onRequestFailed(what: Int, response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?) {
                    listener?.onLoadFailed()
                }

                override fun onRequestSucceed(
                    what: Int,
                    response: com.alrebex.rcommonlib.nohttp.rest.Response<String>?
                ) {
                    if (response == null) {
                        RXLogUtil.d("get ow setting failed: response is null, unitId: $unitId")
                        listener?.onLoadFailed()
                        return
                    }

                    try {
                        val jsonObj = JSONObject(response.get())
                        val status = jsonObj.optInt("status", 2)
                        if (status == 2) {
                            RXLogUtil.e("load ow setting failed: $status")
                            listener?.onLoadFailed()
                            return
                        }

                        val settings =
                            OWSetting.fromJson("-1", jsonObj.optJSONObject("data"))
                        settings?.also {
                            RXLogUtil.d("load ow setting success, save to cache, unitId: $unitId")
                            OWSettingRepository.updateOrAddSetting(it)
                            listener?.onLoadSuccess(it)
                            return
                        }
                    }
                    catch (e: Exception) {
                        RXLogUtil.d("get ow setting failed: response get result failed, unitId: $unitId")
                        listener?.onLoadFailed()
                        return
                    }

                    RXLogUtil.d("get ow setting failed: response is null, unitId: $unitId")
                    listener?.onLoadFailed()
                }
            }
        )
    }
}
