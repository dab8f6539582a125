package com.alrebex.ow.api

interface RXWallRewardListener {
    fun onRewardChanged(userId: String, reward: Long, amount: Double)
}
