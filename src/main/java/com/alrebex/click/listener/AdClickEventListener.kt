package com.alrebex.click.listener

interface AdClickEventListener {
    fun onAdSelected(pageindexid:String,packagename:String,jumpurl:String,jumptyp:Int,pDpUrl:String, pOfferId :String, pIconUrl:String)
    fun onClickInteractive()
    fun onAdSelectShowSuccess(showMode: Int)
    fun onInteractiveShowSuccess()
    fun onInteractiveShowFailed(error:String)
    fun onRewarded()
    fun onAdClosed()
    fun onJump2OutSideBrowser(pageindexpageindexid:String,packagename:String,jumpurl:String,jumptyp:Int)
    fun onH5PageLoadStart()
    fun onH5PageLoadSuccess()
    fun onProgress(progress:Int)
    fun onH5PageLoadFailed(error:String)
    fun onPlayMaxTimes(gameId:String, times:Int)

}
