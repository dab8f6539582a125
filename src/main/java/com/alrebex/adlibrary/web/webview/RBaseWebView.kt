/*
 * Hosts a WebView inside a RelativeLayout with a loading overlay, configures it, and fans its page
 * and chrome callbacks out to registered listener lists. The init block runs in a fixed order:
 * views first, because every later step reads the lateinit mWebView, then the key listener,
 * settings and callbacks, and finally the subclass hooks. Page events reach pageListeners, which
 * hold the subclass's own listener, before clientListeners added from outside. Page starts parse
 * the query for report fields, and progress callbacks time each load and report it once. release
 * resets all of this so the view can be reused.
 */
package com.alrebex.adlibrary.web.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alrebex.Const
import com.alrebex.adlibrary.web.javascript.RJavaScriptInterface
import com.alrebex.adlibrary.web.listener.WebChromeListener
import com.alrebex.adlibrary.web.listener.WebViewClickListener
import com.alrebex.adlibrary.web.listener.WebViewClientListener
import com.alrebex.open.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alrebex.track.TrackManager
import java.net.URL

abstract class RBaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), WebViewApi {

    /**
     * Negative sentinel meaning no load start recorded yet; onProgressChanged sets it on the first
     * progress of 10 or less.
     */
    private var startTime = -999L

    /**
     * Makes the load-time report fire at most once until release resets it.
     */
    private var reported: Boolean = false

    /**
     * Set by onPageStarted from the query string and kept across later pages until release clears
     * it.
     */
    private var adSource: String? = null

    private var gameId: String? = null

    private val clientListeners: MutableList<WebViewClientListener> = ArrayList()

    /**
     * Only ever receives the subclass listener from getLocalWebViewClientListener, and release
     * does not clear it, so that listener outlives reuse.
     */
    private val pageListeners: MutableList<WebViewClientListener> = ArrayList()

    /**
     * Kept so release can remove every bridge by name and getJavascriptInterface can look one up.
     */
    private val jsInterfaces: MutableList<RJavaScriptInterface> = ArrayList()

    private val chromeListeners: MutableList<WebChromeListener> = ArrayList()

    private lateinit var mProgressLayer: View

    private lateinit var mProgressText: TextView

    private lateinit var mView: View

    private lateinit var mWebView: WebView

    private var mSettings: WebSettings? = null

    private var clickListener: WebViewClickListener? = null

    /**
     * When false, onInterceptTouchEvent takes the ACTION_UP so the WebView never sees the tap.
     */
    private var clickable = true

    /**
     * The subclass hooks run while the base constructor is still executing, so their overrides
     * must not rely on subclass properties, which are not initialized yet.
     */
    init {
        initViews()
        initKeyListener()
        initSettings()
        initListener()
        initSettingsExtras()
        initExtras()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, not the inner WebView.
        val rootV = LayoutInflater.from(context).inflate(R.layout.roulax_webview, this)
        mView = rootV

        val webView: WebView = rootV.findViewById(R.id.roulax_webview)
        mWebView = webView

        val loadingLayerView: View = rootV.findViewById(R.id.roulax_layer_webview_loading)
        this.mProgressLayer = loadingLayerView

        val loadingProgressTv: TextView = rootV.findViewById(R.id.roulax_tv_webview_loading)
        this.mProgressText = loadingProgressTv

        val loadGifIv = rootV.findViewById<ImageView>(R.id.roulax_iv_gif_webview_loading)

        Glide.with(loadGifIv).asGif().load(R.drawable.rsdk_webview_loading)
            .diskCacheStrategy(DiskCacheStrategy.DATA).into(loadGifIv)
    }

    override fun getWebView(): WebView = mWebView

    override fun getUserAgent() = getWebView().settings.userAgentString

    private fun initSettings() {
        mSettings = getWebView().settings

        mSettings?.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            allowContentAccess = true

            @Suppress("DEPRECATION")
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            databaseEnabled = true
            domStorageEnabled = true
            setAppCacheEnabled(true)
            savePassword = false
            saveFormData = false
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    private fun initListener() {
        getWebView().webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return interceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return interceptUrl(view, url)
            }

            // Returning false lets the WebView load every navigation itself instead of handing it
            // to an app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false

            override fun onLoadResource(view: WebView?, url: String?) {
                for (it in pageListeners) {
                    it.onLoadResource(view, url)
                }
                for (it in clientListeners) {
                    it.onLoadResource(view, url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                for (it in pageListeners) {
                    it.onPageFinished(view, url)
                }
                for (it in clientListeners) {
                    it.onPageFinished(view, url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Read ad source and game id from the query string for the load-time report
                try {
                    // A null query or a param without "=" throws; the catch then skips the rest of
                    // the parsing, but the listeners below are still notified.
                    val query = URL(url).query
                    // Example: "?game_id=42&x=1" sets gameId to "42" and adSource to "1"; indexOf
                    // matches substrings, so any param containing game_id counts.
                    if (query.indexOf("game_id") >= 0) {
                        val params = query.split("&")
                        for (param in params) {
                            if (param.indexOf("game_id") >= 0) {
                                gameId = param.split("=")[1]
                                adSource = "1"
                            }
                        }
                    }

                    // Runs after the game_id block, so "rxadsource=3&rxgameid=7" overrides the
                    // earlier values with adSource "3" and gameId "7".
                    if (query.indexOf("rxadsource") >= 0) {
                        val params = query.split("&")
                        for (param in params) {
                            if (param.indexOf("rxadsource") >= 0) {
                                adSource = param.split("=")[1]
                            }
                            if (param.indexOf("rxgameid") >= 0) {
                                gameId = param.split("=")[1]
                            }
                        }
                    }
                } catch (e: Exception) {
                    if (Const.Config.debug) {
                        e.printStackTrace()
                    }
                }

                for (it in pageListeners) {
                    it.onPageStarted(view, url, favicon)
                }
                for (it in clientListeners) {
                    it.onPageStarted(view, url, favicon)
                }
            }

            override fun onReceivedError(
                view: WebView, request: WebResourceRequest?, error: WebResourceError
            ) {
                for (it in pageListeners) {
                    it.onReceivedError(view, request, error)
                }
                for (it in clientListeners) {
                    it.onReceivedError(view, request, error)
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                for (it in pageListeners) {
                    it.onReceivedHttpError(view, request, errorResponse)
                }
                for (it in clientListeners) {
                    it.onReceivedHttpError(view, request, errorResponse)
                }
            }
        }
        getWebView().webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                for (l in chromeListeners) {
                    l.onConsoleMessage(consoleMessage)
                }
                // The listeners only observe; the return value still comes from the default
                // WebChromeClient.
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                for (it in chromeListeners) {
                    it.onProgressChanged(view, newProgress)
                }

                super.onProgressChanged(view, newProgress)
                // Example: progress 5 at time 1000 sets startTime, progress 95 at 3400 reports
                // load_time 2400; if the first callback is already above 10, no start is recorded
                // and nothing is reported.
                if (newProgress <= 10) {
                    if (startTime < 0) {
                        startTime = System.currentTimeMillis()
                    }
                }
                // startTime > 0 ensures a start was recorded, so the -999 sentinel never produces
                // a bogus duration.
                if (newProgress >= 90 && !reported && startTime > 0) {
                    reported = true
                    val stopTime = System.currentTimeMillis()
                    val loadingTime = stopTime - startTime

                    TrackManager.getInstance().report(
                        "rx_h5_game_loadtime", mapOf(
                            "ad_source" to adSource,
                            "game_id" to gameId,
                            "load_time" to loadingTime
                        )
                    )
                }
            }
        }

        // A null local listener is skipped by addLocalClientListener.
        addLocalClientListener(getLocalWebViewClientListener())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // ACTION_DOWN and all other actions are never intercepted, so the WebView still receives
        // the start of each gesture.
        when(ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {

            }

            MotionEvent.ACTION_UP -> {
                // The click listener is notified on every ACTION_UP, whether or not the view is
                // clickable.
                clickListener?.onWebViewClick()
                return !clickable
            }

            else -> {}
        }
        return false
    }

    override fun setProgress(pProgress: Int) {
        // Only the overlay label changes; showing or hiding the overlay is left to showProgress
        // and hideProgress.
        mProgressText.text = "$pProgress%"
    }

    override fun setRWebViewClickListener(pRWebViewClickListener: WebViewClickListener) {
        this.clickListener = pRWebViewClickListener
    }

    override fun setWebViewClickable(pIsClickable: Boolean) {
        this.clickable = pIsClickable
    }

    /**
     * May return null, in which case no page-level listener is installed.
     */
    abstract fun getLocalWebViewClientListener(): WebViewClientListener?

    abstract fun interceptUrl(view: WebView?, pUrl: String?): WebResourceResponse?

    abstract fun initExtras()

    abstract fun initSettingsExtras()

    abstract fun interceptRequest(view: WebView?, pRequest: WebResourceRequest?): WebResourceResponse?

    private fun initKeyListener() {
        // The listener is set on the inner WebView, so it only sees keys while the WebView has
        // focus.
        getWebView().setOnKeyListener { _, keyCode, event ->
            onBackKey(view = this@RBaseWebView, keyCode = keyCode, event = event)
        }
    }

    private fun onBackKey(
        view: View, keyCode: Int, event: KeyEvent
    ): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false when there is no history, or when the entry before is about:blank,
            // lets the back key reach the host.
            if (getWebView().canGoBack() && !isAtBlankPage()) {
                getWebView().goBack()
                return true
            }
        }
        return false
    }

    /**
     * Whether the history entry before the current one is the blank page
     * @return true if that entry is about:blank
     */
    private fun isAtBlankPage(): Boolean {
        // Looks at the entry before the current one; at index 0 it checks the current entry
        // itself.
        val webBackForwardList: WebBackForwardList = getWebView().copyBackForwardList()
        var currentIndex: Int = webBackForwardList.currentIndex
        if (currentIndex - 1 < 0) {
            currentIndex = 0
        } else {
            currentIndex -= 1
        }

        // Example: with history [about:blank, page] and currentIndex 1, item 0 is about:blank, so
        // back is not consumed.
        return webBackForwardList.getItemAtIndex(currentIndex).url.equals("about:blank")
    }

    override fun getProgressVisibility(): Int {
        return mProgressLayer.visibility
    }

    override fun hideProgress() {
        mProgressLayer.visibility = View.GONE
    }

    override fun showProgress() {
        mProgressLayer.visibility = View.VISIBLE
    }

    private fun addLocalClientListener(pListener: WebViewClientListener?) {
        if (pListener != null) {
            // Adding the same listener twice makes it receive each callback twice.
            pageListeners.add(pListener)
        }
    }

    override fun addWebViewClientListener(pListener: WebViewClientListener) {
        clientListeners.add(pListener)
    }

    override fun addWebChromeListener(pListener: WebChromeListener) {
        chromeListeners.add(pListener)
    }

    override fun addJavascriptInterface2(pRJavaScriptInterface: RJavaScriptInterface) {
        jsInterfaces.add(pRJavaScriptInterface)
        // The bridge is exposed to page JavaScript under its bridgeName.
        getWebView().addJavascriptInterface(
            pRJavaScriptInterface, pRJavaScriptInterface.bridgeName
        )
    }

    override fun addJavascriptInterfaces(pRJavaScriptInterfaces: List<RJavaScriptInterface>) {
        jsInterfaces.addAll(pRJavaScriptInterfaces)
        // Loops over every tracked interface, so earlier ones are passed to addJavascriptInterface
        // again, not only the new list.
        for (it in jsInterfaces) {
            getWebView().addJavascriptInterface(it, it.bridgeName)
        }
    }

    override fun getJavascriptInterface(pBridgeName: String): RJavaScriptInterface? {
        // Returns the first interface with a matching bridgeName, or null when none matches.
        jsInterfaces.forEach {
            if (it.bridgeName == pBridgeName) {
                return it
            }
        }
        return null
    }

    /**
     * Listener lists, JS bridges and report fields are cleared, so a reused view starts with a
     * fresh startTime and may report again.
     */
    override fun release() {
        clientListeners.clear()
        for (it in jsInterfaces) {
            getWebView().removeJavascriptInterface(it.bridgeName)
        }
        jsInterfaces.clear()
        startTime = -999L
        reported = false
        adSource = null
        gameId = null
        chromeListeners.clear()
        (parent as? ViewGroup)?.removeView(this)
        setProgress(0)
        // Loading about:blank stops the current page; if that entry stays in history,
        // isAtBlankPage keeps the back key from returning to it.
        getWebView().loadUrl("about:blank")
        // Posted so history and cache are cleared in a later message on the view's thread, after
        // the about:blank load request.
        getWebView().post {
            clearWebHistoryAndCache()
        }
    }

    private fun clearWebHistoryAndCache() {
        getWebView().clearHistory()
        // Passing false keeps the cached disk files and clears only the in-memory resource cache.
        getWebView().clearCache(false)
    }
}
