/*
 * Wraps a WebView with no request interception and no client listener of its own. A URL passed to
 * loadUrl2 is only stored and is loaded when show is called, while loadHtml loads markup at once.
 * JavaScript is switched on in the settings hook.
 */
package com.alrebex.adlibrary.web.webview.common

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.alrebex.adlibrary.web.listener.WebViewClientListener
import com.alrebex.adlibrary.web.webview.RBaseWebView

class RCommonWebView : RBaseWebView {

    /**
     * Written only by loadUrl2 and read only by show, so callers must call loadUrl2 before show.
     */
    private var url = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle)

    override fun interceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    override fun interceptUrl(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    override fun loadUrl2(pUrl: String) {
        this.url = pUrl
    }

    override fun loadHtml(pHtml: String) {
        // Passes null for both the base URL and the history URL, and does not use or change the
        // stored url field.
        getWebView().loadDataWithBaseURL(null, pHtml, "text/html", "utf-8", null)
    }

    override fun initExtras() {

    }

    override fun initSettingsExtras() {
        getWebView().settings.javaScriptEnabled = true
    }

    override fun show() {
        getWebView().loadUrl(url)
    }

    override fun getLocalWebViewClientListener(): WebViewClientListener? {
        return null
    }
}
