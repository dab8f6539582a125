package com.alrebex.ow.api

import com.alrebex.ow.core.manager.AreaDomainManager
import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.core.manager.ReportStepManager
import com.alrebex.ow.core.manager.RewardManager
import com.alrebex.ow.core.offerreatin.RetainedOfferManager
import com.alrebex.ow.core.pack.PackageObserverManager
import com.alrebex.ow.core.usage.UsageManager

object RXWallApi {

    @Volatile
    private var jobsStarted = false

    /** Sets the host's user; the wall's background jobs start with the first user. */
    fun setUserId(userId: String) {
        RXWallState.getInstance().userId = userId
        if (userId.isEmpty()) return
        AreaDomainManager.refreshDomain(userId)
        PlayTimeManager.fetchPlayTime(userId, null)
        UsageManager.startScan()
        startJobs()
    }

    @Synchronized
    private fun startJobs() {
        if (jobsStarted) return
        jobsStarted = true
        PackageObserverManager.init()
        ReportStepManager.registerLifecycleListener()
        OfferRetainedCache.loadOffers { RetainedOfferManager().scheduleRefresh() }
    }

    fun setOfferWallRewardListener(listener: RXWallRewardListener?) {
        RXWallState.getInstance().offerWallRewardListener = listener
    }

    fun setOfferWallPrizeRewardListener(listener: RXWallPrizeRewardListener?) {
        RXWallState.getInstance().offerWallPrizeRewardListener = listener
    }

    fun getUserRewarded(): Long = RewardManager.getBalance()
}
