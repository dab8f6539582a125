package com.alrebex.out.ow.nativead

interface RXOWNativeAd {
    fun render()
    fun setRXOWNativeListener(pRXNativeEventListener: RXOWNativeEventListener)
}
