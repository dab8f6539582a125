package com.alrebex.core.interactivead.listener

interface GameResultListener {
    fun onGameResult(gameId: String, goBackOrClose: Int);
}
