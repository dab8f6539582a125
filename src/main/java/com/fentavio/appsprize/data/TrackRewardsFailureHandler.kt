package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.AppReward
import com.fentavio.appsprize.util.Logger

class TrackRewardsFailureHandler(
    private val callback: (List<AppReward>?) -> Unit
) : (String) -> Unit {

    override fun invoke(error: String) {
        Logger.error("track app rewards failed: $error")

        callback(null)
    }
}
