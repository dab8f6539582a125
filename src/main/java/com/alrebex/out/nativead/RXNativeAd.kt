package com.alrebex.out.nativead

import com.alrebex.out.RXGameListener

interface RXNativeAd {
    fun render()
    fun setRXNativeListener(pRXNativeEventListener: RXNativeEventListener)
    fun setRXGameListener(listener: RXGameListener)
}
