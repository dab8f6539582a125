package com.alrebex.click2.listener

open class JSInterfaceListenerAdapter : OnJSInterfaceListener {
    override fun onProgress(progress: Int) {

    }

    override fun onRewarded() {

    }

    override fun onInteractiveShowFailed(error: String?) {

    }

    override fun onInteractiveShowSuccess() {

    }

    override fun onH5PageLoadFailed(error: String?) {

    }

    override fun onH5PageLoadSuccess() {

    }

    override fun onH5PageLoadStart() {

    }

    override fun onAdClosed() {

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

    }

    override fun onAdSelectShowSuccess(showMode: Int) {

    }

    override fun onClickInteractive() {

    }

    override fun onJump2OutSideBrowser(
        pageindexpageindexid: String?,
        packagename: String?,
        jumpurl: String?,
        jumptyp: Int
    ) {

    }

    override fun onPlayMaxTimes(gameId: String, times: Int) {

    }
}
