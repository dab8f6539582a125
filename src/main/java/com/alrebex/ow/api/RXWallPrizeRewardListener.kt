package com.alrebex.ow.api

interface RXWallPrizeRewardListener {
    fun onReward(prizeId: String)
}
