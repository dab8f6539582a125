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
    private val settingLazy: Setting by lazy {
        SettingRepository.getSettingByUnitId(unitId) ?: when (getAdType()) {
            2 -> SettingRepository.getDefaultBannerSetting()
            3 -> SettingRepository.getDefaultSplashSetting()
            4 -> SettingRepository.getDefaultNativeIconSetting()
            5 -> SettingRepository.getDefaultFlowIconSetting()
            14 -> SettingRepository.getDefaultOwNativeIconSetting()
            15 -> SettingRepository.getDefaultOwFlowIconSetting()
            16 -> SettingRepository.getDefaultOwNativeSetting()
            42 -> SettingRepository.getDefaultNativeSetting()
            94 -> SettingRepository.getDefaultRvSetting()
            287 -> SettingRepository.getDefaultIvSetting()
            else -> throw IllegalArgumentException("Undefined ad type when get unit setting.The unitId is $unitId and adType is ${getAdType()}")
        }
    }

    protected fun getTemplate(): Template {
        return TemplateRepository.getTemplate(unitId)
    }

    protected fun getUnitCount(): Int {
        return RequestTimesRepository.getRequestTimes(unitId)
    }

    protected fun getSetting(): Setting {
        return settingLazy
    }

    // property forms of getTemplate()/getSetting()/getUnitCount() used by the loaders
    protected val template: Template
        @JvmName("templateValue") get() = getTemplate()

    protected val setting: Setting
        @JvmName("settingValue") get() = getSetting()

    protected val unitCount: Int
        @JvmName("unitCountValue") get() = getUnitCount()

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
                                    TemplateRepository.deliver(this)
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
