package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.AppCampaignsData
import com.fentavio.appsprize.data.entity.AppReward
import com.fentavio.appsprize.util.Logger

class TrackRewardsHandler(
    private val repository: PrizeRepository,
    private val campaignsData: AppCampaignsData,
    private val rewardApps: List<AppReward>,
    private val onComplete: () -> Unit
) : ((List<AppReward>?) -> Unit) {

    override fun invoke(trackedRewards: List<AppReward>?) {
        if (trackedRewards == null) { // request failure
            repository.rewardTrackManager.clear()
            onComplete()
            return
        }
        val appIds = trackedRewards.map { it.appId }.distinct()
        repository.rewardTrackManager.trackApps(appIds)

        // filter out campaign entries of tracked apps
        val campaignRewards = campaignsData.rewardEntries?.filterNot { appIds.contains(it.appId) }
        repository.cache.rewardsLiveData.value = campaignRewards
        // filter tracked apps
        val rewardTracking = rewardApps.filterNot { appIds.contains(it.appId) }
        if (rewardTracking.isNotEmpty()) {
            repository.trackRewards(rewardTracking)
        }

        Logger.debug("track reward filter result: ${rewardTracking.size}")

        onComplete()
    }
}
