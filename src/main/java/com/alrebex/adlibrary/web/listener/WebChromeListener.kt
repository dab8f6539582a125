/*
 * Receives progress and console callbacks relayed by RBaseWebView's WebChromeClient.
 */
package com.alrebex.adlibrary.web.listener

import android.webkit.ConsoleMessage
import android.webkit.WebView

interface WebChromeListener {
    fun onProgressChanged(view: WebView?, newProgress: Int)
    fun onConsoleMessage(consoleMessage: ConsoleMessage)
}
