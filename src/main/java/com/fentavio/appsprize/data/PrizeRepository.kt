package com.fentavio.appsprize.data

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.fentavio.appsprize.data.entity.AppCampaignsData
import com.fentavio.appsprize.data.entity.AppReward
import com.fentavio.appsprize.data.entity.RewardAppsResponse
import com.fentavio.appsprize.data.entity.RewardAppsResult
import com.fentavio.appsprize.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/** The playtime service's data: campaigns, reward app ids and reward tracking (answers arrive on the main thread). */
class PrizeRepository(context: Context) {
    private val prefs = context.getSharedPreferences("appsprize", Context.MODE_PRIVATE)
    private val queue = Volley.newRequestQueue(context)
    private val gson = Gson()
    private val endpoints = Endpoints.current
    val cache = RewardsCache()
    val rewardTrackManager = RewardTrackManager(prefs)

    /** Fetches the campaigns, then the reward app ids; tracks the campaign's reward apps among them. */
    fun refresh(onComplete: () -> Unit) = init { campaigns ->
        if (campaigns == null) {
            onComplete()
        } else {
            rewardAppIds { ids ->
                FilterRewardAppsHandler(campaigns.rewardEntries.orEmpty()) { rewardApps ->
                    trackedRewards(TrackRewardsHandler(this, campaigns, rewardApps, onComplete))
                }(RewardAppsResult(ids))
            }
        }
    }

    fun init(callback: (AppCampaignsData?) -> Unit) =
        get(endpoints.campaignEndpoint, CampaignsSuccessHandler(this, callback), InitFailureHandler(this, callback))

    fun rewardAppIds(callback: (List<String>?) -> Unit) =
        get(endpoints.rewardAppsEndpoint, RewardAppsResponseHandler(this, callback), RewardAppIdsFailureHandler(callback))

    fun trackedRewards(callback: (List<AppReward>?) -> Unit) =
        get(endpoints.rewardTrackingEndpoint, callback, TrackRewardsFailureHandler(callback))

    fun storeCampaigns(data: AppCampaignsData) {
        prefs.edit().putString("campaigns", gson.toJson(data)).apply()
    }

    fun trackRewards(rewards: List<AppReward>) {
        queue.add(object : StringRequest(Method.POST, endpoints.rewardTrackingEndpoint, {}, { Logger.error("track rewards failed: $it") }) {
            override fun getParams(): Map<String, String> = mapOf("app_ids" to rewards.joinToString(",") { it.appId })
        })
    }

    fun log(message: String) {
        Logger.error(message)
    }

    private inline fun <reified T> get(url: String, crossinline onSuccess: (T) -> Unit, crossinline onFailure: (String) -> Unit) {
        val type = object : TypeToken<T>() {}.type
        queue.add(StringRequest(Request.Method.GET, url, ok@{
            val parsed = try { gson.fromJson<T>(it, type) } catch (e: JsonParseException) { onFailure(e.toString()); return@ok }
            onSuccess(parsed)
        }, { onFailure(it.toString()) }))
    }
}
