package com.alrebex.out.ow.nativead

import android.view.View
import com.alrebex.RXError
import com.alrebex.out.RXAdInfo

interface RXOWNativeEventListener {
    fun onAdShow(adInfo: RXAdInfo)
    fun onAdClick(adInfo: RXAdInfo)
    fun onAdClose(adInfo: RXAdInfo)
    fun onRenderSuccess(view: View)
    fun onRenderFail(adInfo: RXAdInfo, error: RXError)
}
