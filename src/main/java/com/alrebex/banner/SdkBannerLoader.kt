package com.alrebex.banner

import android.content.Context

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

class SdkBannerLoader : RXSdkAdWrapper() {
    override fun loadBanner(
        context: Context, unitId: String, bidFloor: Double,
        adListener: RXSdkAd.RXBannerAdListener
    ) {
        BannerAdLoader(context, unitId, bidFloor, adListener).prepare()
    }

    override fun loadBanner(
        context: Context,
        unitId: String,
        adListener: RXSdkAd.RXBannerAdListener
    ) {
        loadBanner(context, unitId, 0.00, adListener)
    }
}
