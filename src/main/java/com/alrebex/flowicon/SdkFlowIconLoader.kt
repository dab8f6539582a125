package com.alrebex.flowicon

import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAdWrapper
import com.alrebex.rcommonlib.tools.ThreadHelper

class SdkFlowIconLoader : RXSdkAdWrapper() {

    override fun loadFlowIcon(unitId: String, adListener: RXSdkAd.RXFlowIconAdListener) {
        ThreadHelper.runInBackground {
            FlowIconLoader(unitId, 0.0, FlowIconListenerDelegate(adListener)).prepare()
        }
    }

}
