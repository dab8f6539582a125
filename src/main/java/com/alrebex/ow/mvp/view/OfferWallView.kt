package com.alrebex.ow.mvp.view

interface OfferWallView {

    fun showTermesOfUsage()

    fun showSecConfirmTermesOfUsage()

    fun showUsageStatsPermission()

    fun showLoadingDialog()

    fun dismissLoadingDialog()

    fun showCheating()

    fun jumpToOfferWall(impression: Boolean, noImpressionResult: Int = 0)

    fun closeTermesOfUsage()

    fun closeSecConfirmTermesOfUsage()

    fun closeUsageStatsPermission()

    fun closeCheating()

    fun close()
}
