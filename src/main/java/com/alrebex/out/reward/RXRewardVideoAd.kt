package com.alrebex.out.reward

import com.alrebex.out.RXGameListener

interface RXRewardVideoAd {
    fun isReady(): Boolean
    fun show()
    fun release()
    fun setAlertDialogText(text: String)
    fun setRewardVideoEventListener(listener: RXRewardVideoEventListener)
    fun setRXGameListener(listener: RXGameListener)
}
