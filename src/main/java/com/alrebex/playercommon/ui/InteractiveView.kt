package com.alrebex.playercommon.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCallback

/**
 * HTML 结束页：WebView 加载 endcard，页面内跳转视为点击，右上角关闭
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class InteractiveView(
    private val activity: Activity,
    private val offer: OfferVideo,
    private val callback: PlayerCallback?
) : FrameLayout(activity) {

    init {
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                callback?.onAdClick(offer) { }
                return true
            }
        }
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView.loadUrl(offer.endCard)

        val close = ImageView(activity)
        close.setImageResource(R.drawable.roulax_ic_ad_close)
        close.setOnClickListener {
            callback?.onAdClose(offer)
            activity.finish()
        }
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(close, LayoutParams(size, size, Gravity.TOP or Gravity.END))
    }
}
