package com.alrebex.splash

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

class SdkSplashLoader : RXSdkAdWrapper() {

    override fun loadSplash(unitId: String, timeout: Int, adListener: RXSdkAd.RXSplashAdListener) {
        loadSplash(unitId, timeout, 0.0, adListener)
    }

    override fun loadSplash(
        unitId: String,
        timeout: Int,
        bidFloor: Double,
        adListener: RXSdkAd.RXSplashAdListener
    ) {
        SplashAdLoader(unitId, timeout, bidFloor, adListener).prepare()
    }
}
