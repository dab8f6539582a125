/*
 * RBaseWebView notifies this each time a finger lifts off it.
 */
package com.alrebex.adlibrary.web.listener

interface WebViewClickListener {
    fun onWebViewClick()
}
