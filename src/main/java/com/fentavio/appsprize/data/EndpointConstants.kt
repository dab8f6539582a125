package com.fentavio.appsprize.data

data class EndpointConstants(
    val campaignEndpoint: String,
    val rewardAppsEndpoint: String,
    val rewardTrackingEndpoint: String
)
