package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdvertiserApp(
    @SerialName("app_id") val appId: String,
    @SerialName("start_ts") val startTimestamp: Long,
    @SerialName("reward") val reward: Reward
)
