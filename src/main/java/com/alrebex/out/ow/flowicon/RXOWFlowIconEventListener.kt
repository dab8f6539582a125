package com.alrebex.out.ow.flowicon

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo

interface RXOWFlowIconEventListener {
    fun onCreated(adInfo: RXAdInfo)
    fun onCreateError(adInfo: RXAdInfo, error: RXError)
    fun onShow(adInfo: RXAdInfo)
    fun onShowFailure(adInfo: RXAdInfo, error: RXError)
    fun onHide(adInfo: RXAdInfo)
    fun onDismiss(adInfo: RXAdInfo)
    fun onClick(adInfo: RXAdInfo)
}
