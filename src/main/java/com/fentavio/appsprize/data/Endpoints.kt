package com.fentavio.appsprize.data

object Endpoints {

    private val localEndpoints = EndpointConstants(
        campaignEndpoint = "http://192.168.1.35:8000/campaign/campaign-new.json",
        rewardAppsEndpoint = "http://192.168.1.35:8000/reward_apps",
        rewardTrackingEndpoint = "http://192.168.1.35:8000/reward"
    )

    private val qaEndpoints = EndpointConstants(
        campaignEndpoint = "http://api.qa.vendor.example/playtime/sdk/v1.0/campaigns",
        rewardAppsEndpoint = "https://api.vendor.example/playtime/sdk/1.0/apps",
        rewardTrackingEndpoint = "http://192.168.1.35:8000/reward"
    )

    val endpoints = EndpointConstants(
        campaignEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/campaigns",
        rewardAppsEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/apps",
        rewardTrackingEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/reward"
    )
}
