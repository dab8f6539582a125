/*
 * Opens an interactive ad page for a click and forwards the page's events to the JS interface
 * listener. checkRedirect succeeds at once. openTarget launches the page and reports completion
 * right away, or, for offer type 1, when the H5 page finishes or fails to load. When the user
 * picks an ad inside the page, startClickJump creates a handler for the chosen jump type. It
 * passes that handler a ClickInfo wrapper whose ad info carries the selected package, URL and
 * offer, so the nested click runs through the normal handler path.
 */
package com.alrebex.click2.handler

import android.content.Context
import com.alrebex.bean.AdInfo
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.bean.ClickInfo.ClickResult
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.core.interactivead.InteractiveAdLauncher
import com.alrebex.core.interactivead.listener.InteractiveAdListener
import com.alrebex.rcommonlib.utils.RXLogUtil

class InteractiveClickHandler(
    private val unitId: String,
    private val clickJumpListener: OnClickJumpListener?,
    private val jsInterfaceListener: OnJSInterfaceListener?,
) : AbstractClickHandler(unitId, clickJumpListener, jsInterfaceListener) {

    override fun checkRedirect(
        clickInfo: ClickInfo,
        clickResult : ClickResult,
        needToJump : Boolean,
        doComplete: (Boolean) -> Unit
    ) {
        // Nothing needs checking before an interactive page opens, so the base flow can go
        // straight on to openTarget.
        doComplete.invoke(true)
    }

    override fun openTarget(
        clickInfo: ClickInfo,
        clickResult: ClickResult,
        doComplete: (Boolean) -> Unit
    ) {
        // Each callback is passed on only when jsInterfaceListener is non-null; clickJumpListener
        // is not used by any of them.
        InteractiveAdLauncher.launch(
            clickInfo.applicationContext, unitId, clickResult.targetUrl, object : InteractiveAdListener {
                override fun onRewarded() {
                    jsInterfaceListener?.onRewarded()
                }

                override fun onAdSelected(
                    pageindexid: String?,
                    packagename: String?,
                    jumpurl: String?,
                    jumptyp: Int,
                    pDpUrl: String,
                    pOfferId: String,
                    pIconUrl: String
                ) {
                    RXLogUtil.d("onAdSelected: $pageindexid, $packagename, $jumpurl, $jumptyp, $pDpUrl, $pOfferId, $pIconUrl")
                    // Nulls become empty strings only for the nested click; the listener still
                    // receives the original nullable values, after the nested click has been
                    // started.
                    startClickJump(clickInfo, pageindexid ?: "", packagename ?: "", jumpurl ?: "", jumptyp, pDpUrl, pOfferId, pIconUrl)
                    jsInterfaceListener?.onAdSelected(pageindexid, packagename, jumpurl, jumptyp, pDpUrl, pOfferId, pIconUrl)
                }

                override fun onAdClosed() {
                    jsInterfaceListener?.onAdClosed()
                }

                override fun onInteractiveShowSuccess() {
                    jsInterfaceListener?.onInteractiveShowSuccess()
                }

                override fun onWebViewStart() {
                    // do nothing here
                }

                override fun onWebViewLoadedSuccess(url: String?) {
                    // do nothing here
                }

                override fun onJump2OutSideBrowser(
                    pageindexpageindexid: String?,
                    packagename: String?,
                    jumpurl: String?,
                    jumptyp: Int
                ) {
                    jsInterfaceListener?.onJump2OutSideBrowser(pageindexpageindexid, packagename, jumpurl, jumptyp)
                }

                override fun onWebViewLoadedFailure(url: String?, httpcode: Int, error: String?) {
                    // do nothing here
                }

                override fun onH5PageLoadStart() {
                    jsInterfaceListener?.onH5PageLoadStart()
                }

                override fun onH5PageLoadSuccess() {
                    // Completion is reported before the listener is told. For offer types other
                    // than 1, doComplete has already been invoked after launch, and this call
                    // comes in addition to it.
                    doComplete.invoke(true)
                    jsInterfaceListener?.onH5PageLoadSuccess()
                }

                override fun onH5PageLoadFailed(error: String?) {
                    doComplete.invoke(false)
                    jsInterfaceListener?.onH5PageLoadFailed(error)
                }

                override fun onClickInteractive() {
                    jsInterfaceListener?.onClickInteractive()
                }

                override fun onProgress(progress: Int) {
                    jsInterfaceListener?.onProgress(progress)
                }

                override fun onPlayMaxTimes(gameId: String, times: Int) {
                    jsInterfaceListener?.onPlayMaxTimes(gameId, times)
                }

                override fun onAdSelectShowSuccess(showMode: Int) {
                    jsInterfaceListener?.onAdSelectShowSuccess(showMode)
                }

                override fun onInteractiveShowFailed(error: String?) {
                    jsInterfaceListener?.onInteractiveShowFailed(error)
                }
            }
        )
        // The ad info must be non-null here; the `!!` throws otherwise, after the page has already
        // been launched.
        val adInfo = clickInfo.adInfo!!
        // For offer type 1 completion is reported by the H5 page load callbacks
        if (adInfo.offerType != 1) {
            doComplete.invoke(true)
        }
    }

    private fun startClickJump(
        clickInfo: ClickInfo,
        pageindexid: String,
        packagename: String,
        jumpurl: String,
        jumptyp: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    ) {
        // The factory gets null listeners, so the nested handler notifies no click or JS listener;
        // jumptyp alone selects which handler class is built.
        val handler = ClickHandlerFactory(unitId, null, null).createHandler(jumptyp)
        val clickInfoWrapper = ClickInfoWrapper(clickInfo, packagename, this, jumptyp, jumpurl, pOfferId)
        handler.doClick(clickInfoWrapper, true)
    }

    /**
     * Context, user agent and other content pass through to the original click, while the ad info
     * is replaced with the values of the selected ad.
     */
    private class ClickInfoWrapper(
        private val clickInfo: ClickInfo,
        private val packageName: String,
        private val handler: InteractiveClickHandler,
        private val clickJumpType: Int,
        private val clickJumpUrl: String,
        private val offerId: String
    ) : ClickInfo {

        override fun getApplicationContext(): Context = clickInfo.applicationContext

        override fun getUa(): String = clickInfo.ua

        override fun getOtherContent(): String = clickInfo.otherContent

        /**
         * Each call builds a new WrappedAdInfo, so repeated calls do not return the same instance.
         */
        override fun getAdInfo(): AdInfo = WrappedAdInfo(packageName, handler, clickJumpType, clickJumpUrl, offerId, clickInfo)

        private class WrappedAdInfo(
            private val packageName: String,
            private val handler: InteractiveClickHandler,
            private val clickJumpType: Int,
            private val clickJumpUrl: String,
            private val offerId: String,
            private val clickInfo: ClickInfo
        ) : AdInfo {

            override fun getPackageName(): String = packageName

            override fun getClickJumpType(): Int = clickJumpType

            override fun getClickJumpUrl(): String = clickJumpUrl

            override fun getOfferId(): String = offerId

            // The offer type still comes from the original click's ad info, which must be non-null
            // whenever this is read.
            override fun getOfferType(): Int = clickInfo.adInfo!!.offerType

            // The value is built at call time, so it changes between calls; for example, unitId
            // "1001" read at time 1234 gives "1001_1234".
            override fun getUniqueId(): String = handler.unitId + "_" + System.currentTimeMillis()

            // Always false for ads chosen inside the interactive page.
            override fun isWebviewSpider(): Boolean = false
        }
    }
}
