package com.alrebex.ow.nativead

import android.content.Context

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

internal class SdkOWNativeLoader :RXSdkAdWrapper(){
    override fun loadOWNative(
        context: Context,
        unitId: String,
        requestNum: Int,
        adListener: RXSdkAd.RXOWNativeAdListener
    ) {
        OWNativeAdLoader(context, unitId, adListener)
            .setRequestNum(requestNum).requestOffer()

    }
}
