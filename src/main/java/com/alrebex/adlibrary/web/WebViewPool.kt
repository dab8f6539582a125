/*
 * Singleton pool that maps each RCommonWebView to FREE or WORKING, and first use fills it with
 * MAX_SIZE free views built from the SDK context. Obtaining a view marks a free one WORKING and
 * loads content into it, or creates a new WORKING view when none is free, so the pool can grow
 * past the cap. recycle shrinks an oversized pool by dropping the returned view from the map;
 * otherwise it releases the view and marks it FREE.
 */
package com.alrebex.adlibrary.web

import com.alrebex.SdkContextHolder
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.adlibrary.web.webview.common.RCommonWebView
import java.util.concurrent.ConcurrentHashMap

object WebViewPool {

    enum class PoolStatus {
        FREE, WORKING
    }

    const val MAX_SIZE = 3

    private val lock = Object()

    val pool = ConcurrentHashMap<RBaseWebView, PoolStatus>()

    init {
        for (i in 0 until MAX_SIZE) {
            createView(PoolStatus.FREE)
        }
    }

    private fun createView(pStatus: PoolStatus): RBaseWebView {
        val context = SdkContextHolder.getInstance().context
        val webView = RCommonWebView(context)
        pool[webView] = pStatus
        return webView
    }

    private fun obtainFreeView(): RBaseWebView {
        // The lock makes find-and-mark atomic, so two callers never get the same free view.
        synchronized(lock) {
            for(entry in pool.entries) {
                if (entry.value == PoolStatus.FREE) {
                    pool[entry.key] = PoolStatus.WORKING
                    return entry.key
                }
            }
            return createView(PoolStatus.WORKING)
        }
    }

    fun obtainForHtml(pHtml: String): RBaseWebView {
        val webView = obtainFreeView()
        webView.loadHtml(pHtml)
        return webView
    }

    fun obtainForUrl(pUrl: String): RBaseWebView {
        val webView = obtainFreeView()
        webView.loadUrl2(pUrl)
        return webView
    }

    fun recycle(pWebView: RBaseWebView) {
        synchronized(lock) {
            if (pool.size > MAX_SIZE) {
                pool.remove(pWebView)
            } else {
                pWebView.release()
                pool[pWebView] = PoolStatus.FREE
            }
        }
    }
}
