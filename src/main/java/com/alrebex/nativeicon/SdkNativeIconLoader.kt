package com.alrebex.nativeicon

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper
import com.alrebex.rcommonlib.tools.ThreadHelper

class SdkNativeIconLoader : RXSdkAdWrapper() {

    override fun loadNativeIcon(unitId: String, adListener: RXSdkAd.RXNativeIconAdListener) {
        ThreadHelper.execute {
            startIconLoad(unitId, adListener)
        }
    }

    companion object {

        private fun startIconLoad(unitId: String, adListener: RXSdkAd.RXNativeIconAdListener) {
            val loader = NativeIconLoader(unitId, 0.0, adListener)
            loader.prepare()
        }
    }
}
