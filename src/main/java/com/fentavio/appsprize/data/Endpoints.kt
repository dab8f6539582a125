package com.fentavio.appsprize.data

object Endpoints {

    // setting "appsprize.local" (host:port) replaces the local and QA fixed host (e.g. a stand-in on this machine) and selects the local endpoints
    private val localHost = System.getProperty("appsprize.local", "192.168.1.35:8000")

    private val localEndpoints = EndpointConstants(
        campaignEndpoint = "http://$localHost/campaign/campaign-new.json",
        rewardAppsEndpoint = "http://$localHost/reward_apps",
        rewardTrackingEndpoint = "http://$localHost/reward"
    )

    private val qaEndpoints = EndpointConstants(
        campaignEndpoint = "http://api.qa.vendor.example/playtime/sdk/v1.0/campaigns",
        rewardAppsEndpoint = "https://api.vendor.example/playtime/sdk/1.0/apps",
        rewardTrackingEndpoint = "http://$localHost/reward"
    )

    val endpoints = EndpointConstants(
        campaignEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/campaigns",
        rewardAppsEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/apps",
        rewardTrackingEndpoint = "https://api.vendor.example/playtime/sdk/v1.0/reward"
    )

    val current = if (System.getProperty("appsprize.local") != null) localEndpoints else endpoints
}
