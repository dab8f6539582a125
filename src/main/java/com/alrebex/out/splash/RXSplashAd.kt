package com.alrebex.out.splash

import android.app.Activity
import android.view.View
import com.alrebex.out.RXGameListener

interface RXSplashAd {
    fun isReady(): Boolean
    fun getSplashView(activity: Activity): View?
    fun setEventListener(eventListener: RXSplashEventListener)
    fun setRXGameListener(listener: RXGameListener)
}
