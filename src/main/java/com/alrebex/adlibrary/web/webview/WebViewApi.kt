/*
 * Contract for the view wrappers that WebViewPool hands out. It covers loading content, showing
 * and setting the loading overlay, passing clicks and client and chrome callbacks to listeners,
 * registering JavaScript bridges, and releasing for reuse. RBaseWebView implements all of it
 * except show, loadHtml and loadUrl2, which its subclasses provide.
 */
package com.alrebex.adlibrary.web.webview

import android.webkit.WebView
import com.alrebex.adlibrary.web.javascript.RJavaScriptInterface
import com.alrebex.adlibrary.web.listener.WebChromeListener
import com.alrebex.adlibrary.web.listener.WebViewClickListener
import com.alrebex.adlibrary.web.listener.WebViewClientListener

interface WebViewApi {

    fun getWebView(): WebView
    fun release()
    fun getUserAgent(): String
    fun addJavascriptInterface2(pRJavaScriptInterface: RJavaScriptInterface)
    fun getJavascriptInterface(pBridgeName: String): RJavaScriptInterface?
    fun addJavascriptInterfaces(pRJavaScriptInterfaces: List<RJavaScriptInterface>)
    fun show()
    fun hideProgress()
    fun showProgress()
    fun setProgress(pProgress: Int)
    fun getProgressVisibility(): Int
    fun setRWebViewClickListener(pRWebViewClickListener: WebViewClickListener)
    fun setWebViewClickable(pIsClickable: Boolean)
    fun addWebViewClientListener(pListener: WebViewClientListener)
    fun addWebChromeListener(pListener: WebChromeListener)
    /**
     * WebViewPool calls these right after taking a view from the pool.
     */
    fun loadHtml(pHtml: String)
    fun loadUrl2(pUrl: String)
}
