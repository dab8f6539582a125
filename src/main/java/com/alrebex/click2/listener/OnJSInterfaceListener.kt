package com.alrebex.click2.listener

interface OnJSInterfaceListener {
    fun onAdSelectShowSuccess(showMode: Int)
    fun onAdSelected(
        pageindexid: String?,
        packagename: String?,
        jumpurl: String?,
        jumptyp: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    )

    fun onAdClosed()

    fun onH5PageLoadStart()

    fun onH5PageLoadSuccess()

    fun onH5PageLoadFailed(error: String?)

    fun onInteractiveShowSuccess()

    fun onInteractiveShowFailed(error: String?)

    fun onProgress(progress: Int)

    fun onRewarded()

    fun onClickInteractive()
    fun onJump2OutSideBrowser(pageindexpageindexid: String?, packagename: String?, jumpurl: String?, jumptyp: Int)

    fun onPlayMaxTimes(gameId: String, times: Int)
}
