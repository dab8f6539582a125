package com.alrebex.out

import android.content.Context

open class RXSdkAdWrapper: RXSdkAd {
    override fun loadBanner(context: Context, unitId: String, adListener: RXSdkAd.RXBannerAdListener) {

    }

    override fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: RXSdkAd.RXBannerAdListener) {

    }

    override fun loadNative(
        context: Context,
        unitId: String,
        requestNum: Int,
        adListener: RXSdkAd.RXNativeAdListener
    ) {

    }

    override fun loadNative(
        context: Context,
        unitId: String,
        requestNum: Int,
        bidFloor: Double,
        adListener: RXSdkAd.RXNativeAdListener
    ) {

    }

    override fun loadInterstitial(unitId: String, adListener: RXSdkAd.RXInterstitialAdListener) {

    }

    override fun loadInterstitial(unitId: String, bidFloor: Double, adListener: RXSdkAd.RXInterstitialAdListener) {

    }

    override fun loadNativeIcon(unitId: String, adListener: RXSdkAd.RXNativeIconAdListener) {

    }

    override fun loadFlowIcon(unitId: String, adListener: RXSdkAd.RXFlowIconAdListener) {

    }

    override fun loadSplash(
        unitId: String,
        timeout: Int,
        adListener: RXSdkAd.RXSplashAdListener
    ) {

    }

    override fun loadSplash(
        unitId: String,
        timeout: Int,
        bidFloor: Double,
        adListener: RXSdkAd.RXSplashAdListener
    ) {

    }

    override fun loadRewardVideo(unitId: String, adListener: RXSdkAd.RXRewardVideoAdListener) {

    }

    override fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: RXSdkAd.RXRewardVideoAdListener) {

    }

    override fun loadOWNativeIcon(unitId: String, adListener: RXSdkAd.RXOWNativeIconAdListener) {

    }

    override fun loadOWNative(
        context: Context,
        unitId: String,
        requestNum: Int,
        adListener: RXSdkAd.RXOWNativeAdListener
    ) {

    }

    override fun loadOWFlowIcon(unitId: String, adListener: RXSdkAd.RXOWFlowIconAdListener) {

    }
}
