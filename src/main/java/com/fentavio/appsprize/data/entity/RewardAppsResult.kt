package com.fentavio.appsprize.data.entity

/** The reward app ids a fetch gave (null when it failed). */
data class RewardAppsResult(val appIds: List<String>?)
