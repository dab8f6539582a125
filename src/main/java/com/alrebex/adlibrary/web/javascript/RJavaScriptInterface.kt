package com.alrebex.adlibrary.web.javascript

/** An object added to a WebView as a JavaScript interface, under its [bridgeName]. */
interface RJavaScriptInterface {
    val bridgeName: String
}
