package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.AppReward
import com.fentavio.appsprize.data.entity.RewardAppsResult

class FilterRewardAppsHandler(
    private val rewardApps: List<AppReward>,
    private val callback: (List<AppReward>) -> Unit
) : (RewardAppsResult) -> Unit {

    override fun invoke(response: RewardAppsResult) {
        val appIds = response.appIds ?: emptyList()
        val rewardApps = rewardApps.filter { appIds.contains(it.appId) }

        callback(rewardApps)
    }
}
