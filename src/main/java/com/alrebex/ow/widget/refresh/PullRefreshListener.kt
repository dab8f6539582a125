package com.alrebex.ow.widget.refresh

interface PullRefreshListener {
    fun onPullUpRefresh()
    fun onPullDownRefresh()
}
