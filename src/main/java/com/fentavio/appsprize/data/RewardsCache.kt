package com.fentavio.appsprize.data

import androidx.lifecycle.MutableLiveData
import com.fentavio.appsprize.data.entity.AppReward
import com.fentavio.appsprize.data.entity.RewardAppsResponse

/** The last reward apps answer, and the campaign rewards still open (what the host shows). */
class RewardsCache {
    var rewardApps: RewardAppsResponse? = null
        private set
    val rewardsLiveData = MutableLiveData<List<AppReward>?>()

    fun store(response: RewardAppsResponse) {
        rewardApps = response
    }
}
