package com.alrebex.core.interactivead.javascript

import android.webkit.JavascriptInterface
import com.alrebex.adlibrary.web.javascript.BaseJavaScriptInterface
import com.alrebex.core.interactivead.listener.GameResultListener
import com.alrebex.core.interactivead.listener.InteractiveAdListener

/**
 * The H5 interactive page's bridge: each JavaScript call is forwarded to the ad's [InteractiveAdListener]
 * (same method names), the game result to the browser activity.
 */
class RInterActiveJavaScriptInterface(
    private val unitId: String?,
    private val uniqueId: String?,
    val rInterActiveJSCallback: InteractiveAdListener?,
    private val gameResultListener: GameResultListener
) : BaseJavaScriptInterface(BRIDGE_NAME) {

    companion object {
        const val BRIDGE_NAME = "rxinteractive_obj"
    }

    @Volatile
    private var closed = false

    /** The page is going away (activity destroyed): tells the listener once that the ad is closed. */
    fun closebyUser() {
        if (!closed) {
            closed = true
            rInterActiveJSCallback?.onAdClosed()
        }
    }

    @JavascriptInterface
    fun onH5PageLoadStart() {
        rInterActiveJSCallback?.onH5PageLoadStart()
    }

    @JavascriptInterface
    fun onProgress(progress: Int) {
        rInterActiveJSCallback?.onProgress(progress)
    }

    @JavascriptInterface
    fun onH5PageLoadSuccess() {
        rInterActiveJSCallback?.onH5PageLoadSuccess()
    }

    @JavascriptInterface
    fun onH5PageLoadFailed(error: String?) {
        rInterActiveJSCallback?.onH5PageLoadFailed(error)
    }

    @JavascriptInterface
    fun onInteractiveShowFailed(error: String?) {
        rInterActiveJSCallback?.onInteractiveShowFailed(error)
    }

    @JavascriptInterface
    fun onInteractiveShowSuccess() {
        rInterActiveJSCallback?.onInteractiveShowSuccess()
    }

    @JavascriptInterface
    fun onAdClosed() {
        closed = true
        rInterActiveJSCallback?.onAdClosed()
    }

    @JavascriptInterface
    fun onPlayMaxTimes(gameId: String?, times: Int) {
        rInterActiveJSCallback?.onPlayMaxTimes(gameId ?: "", times)
    }

    @JavascriptInterface
    fun onClickInteractive() {
        rInterActiveJSCallback?.onClickInteractive()
    }

    @JavascriptInterface
    fun onAdSelected(
        pageindexid: String?,
        packagename: String?,
        jumpurl: String?,
        jumptyp: Int,
        pDpUrl: String?,
        pOfferId: String?,
        pIconUrl: String?
    ) {
        rInterActiveJSCallback?.onAdSelected(
            pageindexid, packagename, jumpurl, jumptyp, pDpUrl ?: "", pOfferId ?: "", pIconUrl ?: ""
        )
    }

    @JavascriptInterface
    fun onAdSelectShowSuccess(showMode: Int) {
        rInterActiveJSCallback?.onAdSelectShowSuccess(showMode)
    }

    @JavascriptInterface
    fun onRewarded() {
        rInterActiveJSCallback?.onRewarded()
    }

    @JavascriptInterface
    fun onJump2OutSideBrowser(pageindexpageindexid: String?, packagename: String?, jumpurl: String?, jumptyp: Int) {
        rInterActiveJSCallback?.onJump2OutSideBrowser(pageindexpageindexid, packagename, jumpurl, jumptyp)
    }

    @JavascriptInterface
    fun onGameResult(gameId: String?, goBackOrClose: Int) {
        gameResultListener.onGameResult(gameId ?: "", goBackOrClose)
    }
}
