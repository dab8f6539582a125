package com.alrebex.interstitial

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

class SdkInterstitialLoader : RXSdkAdWrapper() {

    override fun loadInterstitial(unitId: String, adListener: RXSdkAd.RXInterstitialAdListener) {
        loadInterstitial(unitId, 0.0, adListener)
    }

    override fun loadInterstitial(
        unitId: String,
        bidFloor: Double,
        adListener: RXSdkAd.RXInterstitialAdListener
    ) {
        val videoLoader = InterstitialVideoLoader(unitId, bidFloor, adListener)
        videoLoader.prepare()
    }
}
