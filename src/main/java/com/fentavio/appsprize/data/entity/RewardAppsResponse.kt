package com.fentavio.appsprize.data.entity

import com.google.gson.annotations.SerializedName

data class RewardAppsResponse(@SerializedName("app_ids") val appIds: List<String>?)
