/*
 * Receives the page-load and error callbacks that RBaseWebView relays from its WebViewClient,
 * first to the subclass's own page listener and then to each added client listener.
 */
package com.alrebex.adlibrary.web.listener

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewClientListener {
    fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError)
    fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    )
    fun onPageFinished(view: WebView?, url: String?)
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onLoadResource(view: WebView?, url: String?)
}
