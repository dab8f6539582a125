/*
 * Fetches the user's ongoing offers, keeps the last successful result in memory and reports
 * progress through a ListModel.ListCallback. loadItems signals the start and sends the request
 * with the current user id from RXWallState. It parses each entry into an OnGoingOffer and takes
 * play-time values from the first entry that is a JSON object. Only a reply with status 1 replaces
 * the cached list; every other outcome calls onLoadFail and leaves the previous cache as it was.
 */
package com.alrebex.ow.mvp.model.impl

import com.alrebex.http.HttpClient
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.manager.AreaDomainManager
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.mvp.model.ListModel
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.tools.ParamsBuilder
import com.alrebex.rcommonlib.nohttp.listener.RCustomResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import org.json.JSONObject

class TaskListModelImpl : ListModel {
    /**
     * Holds the offers from the last successful load, and stays empty until a load succeeds.
     */
    private val items = mutableListOf<OnGoingOffer>()

    override fun loadItems(callback: ListModel.ListCallback) {
        // Offers are collected per call, so a failed or partial parse never touches items.
        val mine: MutableList<OnGoingOffer> = ArrayList()
        callback.onLoadFromNetworkStart()
        HttpClient.request(
            AreaDomainManager.resolveUrl("https://owsdk.offerwall.example/v3/my_task_list"),
            ParamsBuilder.buildUserParams(
                RXWallState.getInstance().userId
            ),
            object : RCustomResponseListener<String>() {
                override fun onRequestSucceed(what: Int, response: Response<String>?) {
                    response?.run {
                        val result = get()
                        try {
                            val jo = JSONObject(result)
                            val status = jo.optInt("status", 2)
                            if (status == 1) {
                                val adList = jo.optJSONArray("data")
                                if (adList != null) {
                                    // flag makes the play-time values come from the first entry
                                    // that is a JSON object; for example, if entry 0 is not an
                                    // object, optJSONObject returns null there and entry 1
                                    // supplies the values.
                                    var flag = false
                                    for (i in 0 until adList.length()) {
                                        val adData = adList.optJSONObject(i)
                                        val offer: OnGoingOffer? =
                                            OnGoingOffer.parseFromJson(adData)
                                        // Entries that parseFromJson turns into null are skipped
                                        // without failing the load.
                                        offer?.run {
                                            mine.add(this)
                                        }
                                        if (!flag) {
                                            val owData = adList.optJSONObject(i)
                                            if (owData != null) {
                                                PlayTimeManager.setCountdown(owData.optLong("day_end_time"))
                                                PlayTimeManager.setGlobalAvailableTime(
                                                    owData.optLong("total_play_time", 1L)
                                                )
                                                flag = true
                                            }
                                        }
                                    }
                                }
                                // A status-1 reply without a data array still reaches this point,
                                // which clears the cache and reports success with an empty list.
                                items.clear()
                                items.addAll(mine)
                                callback.onLoadSuccess(mine)
                            } else {
                                callback.onLoadFail()
                            }
                        } catch (e: Exception) {
                            callback.onLoadFail()
                        }
                    } ?: kotlin.run {
                        callback.onLoadFail()
                    }
                }

                override fun onRequestFailed(what: Int, response: Response<String>?) {
                    callback.onLoadFail()
                }

                override fun onCodeError(what: Int, response: Response<String>?) {
                    callback.onLoadFail()
                }
            },
            true
        )
    }

    override fun getCachedItems(): List<OnGoingOffer> {
        // Returns the live list, not a copy, so a later successful load changes what an earlier
        // caller holds.
        return items
    }
}
