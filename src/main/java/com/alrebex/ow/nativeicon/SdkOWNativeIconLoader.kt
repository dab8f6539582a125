package com.alrebex.ow.nativeicon

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper
import com.alrebex.rcommonlib.tools.ThreadHelper

internal class SdkOWNativeIconLoader : RXSdkAdWrapper() {

    // --- Private Methods ---

    private fun startLoad(unitId: String, adListener: RXSdkAd.RXOWNativeIconAdListener) {
        NativeIconLoadTask(unitId, adListener).requestOffer()
    }

    // --- Public API ---

    override fun loadOWNativeIcon(unitId: String, adListener: RXSdkAd.RXOWNativeIconAdListener) {
        ThreadHelper.execute {
            startLoad(unitId, adListener)
        }
    }
}
