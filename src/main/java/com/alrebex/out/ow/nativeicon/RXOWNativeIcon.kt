package com.alrebex.out.ow.nativeicon

interface RXOWNativeIcon {
    val iconResource: String
    fun click()
    fun release()
    fun setRXOWNativeIconListener(pRXNativeIconEventListener: RXOWNativeIconEventListener)
}
