package com.alrebex.core

import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.http.HttpClient
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.AdRequestParams
import org.json.JSONObject

abstract class TemplateAdController(private val unitId: String) : BaseAdController(unitId) {

    abstract fun getAdType(): Int

    // falls back to the default setting of the ad type when the unit has none
    private val settingLazy: Setting? by lazy {
        SettingRepository.getSettingByUnitId(unitId) ?: when (getAdType()) {
            2 -> SettingRepository.getDefaultSettingForAdType2()
            3 -> SettingRepository.getDefaultSettingForAdType3()
            4 -> SettingRepository.getDefaultSettingForAdType4()
            5 -> SettingRepository.getDefaultSettingForAdType5()
            14 -> SettingRepository.getDefaultSettingForAdType14()
            15 -> SettingRepository.getDefaultSettingForAdType15()
            16 -> SettingRepository.getDefaultSettingForAdType16()
            42 -> SettingRepository.getDefaultSettingForAdType42()
            94 -> SettingRepository.getDefaultSettingForAdType94()
            287 -> SettingRepository.getDefaultSettingForAdType287()
            else -> throw IllegalArgumentException("Undefined ad type when get unit setting.The unitId is $unitId and adType is ${getAdType()}")
        }
    }

    protected fun getTemplate(): Template {
        return TemplateRepository.getTemplate(unitId)
    }

    protected fun getRequestTimes(): Int {
        return RequestTimesRepository.getRequestTimes(unitId)
    }

    protected fun getSetting(): Setting? {
        return settingLazy
    }

    protected fun refreshTemplate() {
        try {
            // refetch once the cached template is older than 3 hours
            if (System.currentTimeMillis() - getTemplate().templateTime <= 10800000L) return
            fetchTemplate()
        } catch (e: Exception) {
            RXLogUtil.e("An error occurred while requesting the template, error: ${e.message}")
        }
    }

    @Throws(Exception::class)
    private fun fetchTemplate() {
        HttpClient.request(
            "https://stsetting.adserver.example/ad/v1",
            AdRequestParams.buildUnitParams(unitId),
            object : RCustomResponseListener<String>() {
                override fun onRequestSucceed(what: Int, response: Response<String>?) {
                    response ?: return
                    val ori = response.get()
                    try {
                        val obj = JSONObject(ori)
                        val status = obj.optInt("status", 2)
                        when (status) {
                            1 -> {
                                val template: Template? =
                                    TemplateLoader().getTemplate(unitId, obj.optJSONObject("data"))
                                template?.run {
                                    TemplateRepository.updateTemplate(this)
                                }
                            }
                        }
                    } catch (_: Exception) {

                    }
                }

                override fun onCodeError(what: Int, response: Response<String>?) {

                }

                override fun onRequestFailed(what: Int, response: Response<String>?) {

                }
            }
        )
    }

}
