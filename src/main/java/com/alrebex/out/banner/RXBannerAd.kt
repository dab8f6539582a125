package com.alrebex.out.banner

import com.alrebex.out.RXGameListener

interface RXBannerAd {
    fun render()
    fun setRXBannerListener(pRXBannerEventListener: RXBannerEventListener)
    fun setRXGameListener(listener: RXGameListener)
}
