package com.alrebex.flowicon

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.flowicon.RXFlowIconAd

class FlowIconListenerDelegate(private val listener: RXSdkAd.RXFlowIconAdListener)
    : RXSdkAd.RXFlowIconAdListener {

    override fun failure(adInfo: RXAdInfo, error: RXError) {
        listener.failure(adInfo, error)
    }

    override fun success(adInfo: RXAdInfo, flowIconAd: RXFlowIconAd) {
        listener.success(adInfo, flowIconAd)
    }

}
