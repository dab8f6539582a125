package com.alrebex.ow.core.manager

import com.alrebex.SdkContextHolder
import com.alrebex.http.HttpClient
import com.alrebex.ow.core.bean.TaskAvailableTimeBean
import com.alrebex.ow.core.bean.TimeLimitBean
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import org.json.JSONObject

object PlayTimeManager {
    private var countdown: Long = 0
    private var globalAvailableTime: Long = 1L

    fun setCountdown(value: Long) {
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().context, "ow_pref", "ow_countdown", value)
        countdown = value
    }

    fun setGlobalAvailableTime(value: Long) {
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().context, "ow_pref", "ow_global_available_time", value)
        globalAvailableTime = value
    }

    fun hasAvailableTime(): Boolean {
        return getGlobalAvailableTime() > 0
    }

    fun getCountdown(): Long {
        if (countdown <= 0) {
            countdown = SharedPrefUtils.getLong(SdkContextHolder.getInstance().context, "ow_pref", "ow_countdown", 0L)
        }
        return countdown
    }

    fun getGlobalAvailableTime(): Long {
        if (globalAvailableTime <= 0 || globalAvailableTime == 1L) {
            globalAvailableTime = SharedPrefUtils.getLong(SdkContextHolder.getInstance().context, "ow_pref", "ow_global_available_time", 1L)
        }
        return globalAvailableTime
    }

    fun fetchPlayTime(userId: String, resultBlock: ((Int, TimeLimitBean?) -> Unit)?) {
        val requestUrl = AreaDomainManager.resolveUrl("https://owsdk.offerwall.example/v2/my_play_time")
        val params = ParamsBuilder.buildUserParams(userId)

        HttpClient.request(requestUrl, params, object : RCustomResponseListener<String>() {
            override fun onRequestSucceed(what: Int, response: Response<String>?) {
                response?.let {
                    val data = response.get()

                    try {
                        val jsonObject = JSONObject(data)
                        if (jsonObject.optInt("status", 2) != 1) {
                            resultBlock?.invoke(2, null)
                            return
                        }

                        val dataObject = jsonObject.optJSONObject("data") ?: return
                        val countdown = dataObject.optLong("day_end_time")
                        val availableTime = dataObject.optLong("total_play_time", 1L)
                        val listArray = dataObject.optJSONArray("list")

                        setCountdown(countdown)
                        setGlobalAvailableTime(availableTime)

                        val list = buildList {
                            listArray?.let {
                                for (index in 0 until it.length()) {
                                    val item = it.optJSONObject(index) ?: continue
                                    add(
                                        TaskAvailableTimeBean(
                                            item.optInt("offer_id"),
                                            item.optLong("task_play_time", 1L)
                                        )
                                    )
                                }
                            }
                        }

                        resultBlock?.invoke(1, TimeLimitBean(availableTime, countdown, list))
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        resultBlock?.invoke(2, null)
                    }
                }
            }

            override fun onRequestFailed(what: Int, response: Response<String>?) {
                resultBlock?.invoke(2, null)
            }

            override fun onCodeError(what: Int, response: Response<String>?) {
                resultBlock?.invoke(2, null)
            }
        })
    }
}
