package com.alrebex.offerwall.flowicon

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper
import com.alrebex.rcommonlib.tools.ThreadHelper

internal class SdkOWFlowIconLoader : RXSdkAdWrapper() {

    private fun loadFlowIcon(unitId: String, adListener: RXSdkAd.RXOWFlowIconAdListener) {
        val listener = FlowIconAdListenerWrapper(adListener)
        val flowLoader = FlowIconLoader(unitId, listener)
        flowLoader.requestOffer()
    }

    override fun loadOWFlowIcon(unitId: String, adListener: RXSdkAd.RXOWFlowIconAdListener) {
        ThreadHelper.runInBackground {
            loadFlowIcon(unitId, adListener)
        }
    }


}
