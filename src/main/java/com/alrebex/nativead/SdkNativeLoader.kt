package com.alrebex.nativead

import android.content.Context
import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper

/**
 * Native ad loading entry exposed through [RXSdkAdWrapper].
 */
class SdkNativeLoader: RXSdkAdWrapper() {
    override fun loadNative(context: Context, unitId: String,requestNum: Int, bidFloor: Double, adListener: RXSdkAd.RXNativeAdListener) {
        NativeAdLoader(context, unitId, bidFloor, adListener)
            .setRequestNum(requestNum)
            .prepare()
    }

    override fun loadNative(context: Context, unitId: String,requestNum: Int, adListener: RXSdkAd.RXNativeAdListener) {
        loadNative(context,unitId,requestNum,0.0,adListener)
    }
}
