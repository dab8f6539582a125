package com.fentavio.appsprize.data.entity

import com.google.gson.annotations.SerializedName

data class AppReward(@SerializedName("app_id") val appId: String)
