/*
 * Requests a page of discovery offers for a unit and user, parses the JSON reply into
 * DiscoveryItem objects, passes them through a chain of interceptors, and reports either the kept
 * items with the full parsed list or an error code. loadDiscoveryItems sends the request and gives
 * a DiscoveryResponseListener the callbacks and this model, so the listener can call back into
 * applyInterceptors when the reply arrives. Play-time values from the reply are pushed into
 * PlayTimeManager before the offer list is checked. openItem is separate: it turns a chosen item
 * into an UnActionTask and saves it through UnActionTaskRepository.
 */
package com.alrebex.ow.mvp.model.impl

import android.content.Context
import com.alrebex.http.HttpClient
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.DiscoveryModel
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.model.impl.interceptor.discovery.DiscoveryChain
import com.alrebex.ow.mvp.model.impl.interceptor.discovery.UninstalledAppFilter
import com.alrebex.ow.mvp.model.impl.interceptor.discovery.UsageStatsCollector
import com.alrebex.ow.mvp.model.impl.interceptor.discovery.UsageStatsFilter
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

class DiscoveryModelImpl : DiscoveryModel {

    /**
     * Codes passed to the error callback: CODE_EMPTY when there is no data or no offers in the
     * reply, CODE_FILTERED_EMPTY when the interceptors remove every offer, and CODE_ERROR for a
     * bad status, a parse failure or a request failure.
     */
    companion object {
        const val CODE_EMPTY = 30001
        const val CODE_FILTERED_EMPTY = 30002
        const val CODE_ERROR = 30003
    }

    override fun loadDiscoveryItems(
        context: Context,
        owConfig: OWConfig,
        userId: String,
        offset: Int,
        hasUsageStatsPermission: Boolean,
        success: (discoveryItems: List<DiscoveryItem>, originItems: List<DiscoveryItem>) -> Unit,
        error: (type: Int, originItems: List<DiscoveryItem>?) -> Unit
    ) {
        // unitId is force-unwrapped, so a config without one throws here before any request is
        // sent; offset and the permission flag go into the request parameters through
        // ParamsBuilder.
        HttpClient.request(
            "https://owsdk.offerwall.example/sdk/v3",
            ParamsBuilder.buildUnitOffsetParams(
                owConfig.unitId!!,
                userId,
                owConfig.adType,
                offset,
                hasUsageStatsPermission
            ),
            DiscoveryResponseListener(error, this, context, success),
            true
        )
    }

    private fun applyInterceptors(
        context: Context,
        data: List<DiscoveryItem>
    ): List<DiscoveryItem> {
        // The chain writes its results into filterDataList, which is returned; the input list
        // reaches the chain only through UninstalledAppFilter, and the interceptors are handed to
        // DiscoveryChain in the order they are added here.
        val filterDataList = mutableListOf<DiscoveryItem>()
        val interceptors: MutableList<Interceptor> = ArrayList()
        interceptors.add(UninstalledAppFilter(context, data))
        interceptors.add(UsageStatsFilter(context))
        interceptors.add(UsageStatsCollector(context))
        val chain = DiscoveryChain(filterDataList, interceptors)
        chain.proceed()
        return filterDataList
    }

    override fun openItem(discoveryItem: DiscoveryItem, owConfig: OWConfig) {
        // A missing unitId is stored as an empty string, whereas loadDiscoveryItems throws when it
        // is missing.
        val task = UnActionTask().parseFromDiscoveryItem(discoveryItem)
        task.unitId = owConfig.unitId ?: ""
        UnActionTaskRepository.saveUnActionTask(task)
    }

    private class DiscoveryResponseListener(
        private val error: (type: Int, originItems: List<DiscoveryItem>?) -> Unit,
        private val model: DiscoveryModelImpl,
        private val context: Context,
        private val success: (discoveryItems: List<DiscoveryItem>, originItems: List<DiscoveryItem>) -> Unit,
    ) :
        RCustomResponseListener<String>() {
        override fun onRequestSucceed(what: Int, response: Response<String>?) {
            response?.run {
                val result = get()
                val data: MutableList<DiscoveryItem> = ArrayList<DiscoveryItem>()
                try {
                    val jo = JSONObject(result)
                    // A reply without a status counts as 2, so it falls into the CODE_ERROR
                    // branch, as does any value other than 1.
                    val status = jo.optInt("status", 2)
                    if (status == 1) {
                        val respData = jo.optJSONObject("data")
                        if (respData == null) {
                            error(DiscoveryModelImpl.CODE_EMPTY, data)
                            return@run
                        }
                        // Play time is updated before the offer list is checked, so a reply with
                        // an empty or absent ad_info still changes it; a missing day_end_time
                        // gives 0 and a missing total_play_time gives 1.
                        PlayTimeManager.setCountdown(respData.optLong("day_end_time"))
                        PlayTimeManager.setGlobalAvailableTime(
                            respData.optLong("total_play_time", 1L)
                        )
                        val adList = respData.optJSONArray("ad_info")
                        if (adList != null) {
                            if (adList.length() <= 0) {
                                error(DiscoveryModelImpl.CODE_EMPTY, data)
                                return@run
                            }
                            for (i in 0 until adList.length()) {
                                val adData = adList.optJSONObject(i)
                                val discoveryItem = DiscoveryItem()
                                discoveryItem.updateFromJson(adData)
                                data.add(discoveryItem)
                            }
                            // Example: if ad_info holds 3 offers and the interceptors keep 1,
                            // success receives the 1-item list and the 3-item list; if they keep
                            // none, error receives CODE_FILTERED_EMPTY with all 3 items.
                            val filteredData = model.applyInterceptors(
                                context, data
                            )
                            if (filteredData.size <= 0) { // 数据全部被拦截器过滤掉了
                                error(DiscoveryModelImpl.CODE_FILTERED_EMPTY, data)
                            } else {
                                success(filteredData, data)
                            }
                        } else {
                            error(DiscoveryModelImpl.CODE_EMPTY, data)
                        }
                    } else {
                        error(CODE_ERROR, data)
                    }
                } catch (e: Exception) {
                    // JSON parse errors end here, as does anything thrown by the interceptors or
                    // the callbacks inside the try; data may already hold the items parsed before
                    // the failure.
                    e.printStackTrace()
                    error(CODE_ERROR, data)
                }
            }
        }

        override fun onRequestFailed(what: Int, response: Response<String>?) {
            // Transport failures pass null rather than a list, so callers can tell them apart from
            // parse-level errors, which carry a list.
            error(CODE_ERROR, null)
        }

        override fun onCodeError(what: Int, response: Response<String>?) {
            error(CODE_ERROR, null)
        }
    }
}
