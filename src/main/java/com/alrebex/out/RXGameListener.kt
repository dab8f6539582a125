package com.alrebex.out

interface RXGameListener {
    fun onGameShow(adInfo: RXAdInfo)
    fun onGameStart(adInfo: RXAdInfo)
}
