package com.fentavio.appsprize.data.entity

import com.google.gson.annotations.SerializedName

data class AppCampaignsData(@SerializedName("reward_entries") val rewardEntries: List<AppReward>?)
