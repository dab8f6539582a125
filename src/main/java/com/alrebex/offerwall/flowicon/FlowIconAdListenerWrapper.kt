package com.alrebex.offerwall.flowicon

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd

internal class FlowIconAdListenerWrapper(
    private val listener: RXSdkAd.RXOWFlowIconAdListener
): RXSdkAd.RXOWFlowIconAdListener {

    override fun failure(adInfo: RXAdInfo, error: RXError) {
        listener.failure(adInfo, error)
    }

    override fun success(adInfo: RXAdInfo, flowIconAd: RXOWFlowIconAd) {
        listener.success(adInfo, flowIconAd)
    }

}
