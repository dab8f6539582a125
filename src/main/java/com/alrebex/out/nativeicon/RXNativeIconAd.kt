package com.alrebex.out.nativeicon

import com.alrebex.out.RXGameListener

interface RXNativeIconAd {
    fun click()
    fun getIconResource(): String
    fun onImpression()
    fun release()
    fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener)
    fun setRXGameListener(listener: RXGameListener)
}
