package com.alrebex.bridge

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.RXError
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.RXLogUtil

class RXSplashBridgeActivity : Activity() {
    private var listener: RXBridgeSplashListener? = null

    private val splashEventListener = object : RXSplashEventListener {
        override fun onShowSuccess(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onShowSuccess")
            listener?.onShowSuccess(adInfo.adInfoString)
        }

        override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
            RXLogUtil.d("Bridge Splash onShowFailure==>$error")
            listener?.onShowFailure(adInfo.adInfoString, error.msg)
            finish()
        }

        override fun onClick(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onClick")
            listener?.onClick(adInfo.adInfoString)
        }

        override fun onDismiss(adInfo: RXAdInfo) {
            RXLogUtil.d("Bridge Splash onDismiss")
            listener?.onDismiss(adInfo.adInfoString)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.roulax_activity_bridge_splash)

        findViewById<ImageView>(R.id.rx_bridge_splash_game_icon).setImageDrawable(AppUtils.getAppIcon(this))
        findViewById<TextView>(R.id.rx_bridge_splash_game_name).text = AppUtils.getAppName(this)

        val unitId = intent.getStringExtra("unit_id")
        listener = RXSDKBridge.getSplashListener(unitId)
        if (unitId.isNullOrEmpty()) {
            RXLogUtil.d("Bridge Splash unit_id isEmpty")
            listener?.onShowFailure(RXAdInfo("unknown").adInfoString, RXError.EMPTY_UNIT_ID.msg)
            finish()
            return
        }

        val ad = RXSDKBridge.getSplashAd(unitId!!)
        if (ad == null) {
            RXLogUtil.d("Bridge RXSplashAd is null")
            listener?.onShowFailure(RXAdInfo(unitId).adInfoString, "Bridge RXSplashAd is null")
            finish()
            return
        }

        ad.setEventListener(splashEventListener)

        val splashView = ad.getSplashView(this)
        if (splashView != null) {
            findViewById<FrameLayout>(R.id.rx_bridge_splash_container).addView(splashView)
        } else {
            RXLogUtil.d("Bridge Splash view isEmpty")
            listener?.onShowFailure(RXAdInfo(unitId).adInfoString, "Bridge Splash view is null")
            finish()
        }
    }
}
