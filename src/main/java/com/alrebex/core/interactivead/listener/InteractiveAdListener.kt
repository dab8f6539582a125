package com.alrebex.core.interactivead.listener

interface InteractiveAdListener {
    fun onH5PageLoadStart()

    fun onProgress(progress: Int)

    fun onH5PageLoadSuccess()

    fun onH5PageLoadFailed(error: String?)

    fun onInteractiveShowFailed(error: String?)

    fun onInteractiveShowSuccess()

    fun onAdClosed()

    fun onWebViewStart()

    fun onWebViewLoadedSuccess(url: String?)

    fun onWebViewLoadedFailure(url: String?, httpcode: Int, error: String?)

    fun onPlayMaxTimes(gameId: String, times: Int)

    fun onClickInteractive()

    fun onAdSelected(
        pageindexid: String?,
        packagename: String?,
        jumpurl: String?,
        jumptyp: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    )

    fun onAdSelectShowSuccess(showMode: Int)
    fun onRewarded()
    fun onJump2OutSideBrowser(pageindexpageindexid: String?, packagename: String?, jumpurl: String?, jumptyp: Int)
}
