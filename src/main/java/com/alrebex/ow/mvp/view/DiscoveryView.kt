package com.alrebex.ow.mvp.view

import android.content.Context
import com.alrebex.ow.mvp.model.entity.DiscoveryItem

interface DiscoveryView {


    companion object PlayNowSource{
        const val FROM_ITEM_PLAYNOW = 1
        const val FROM_DETAIL_PLAYNOW = 2
    }


    fun setOfferList(list: MutableList<DiscoveryItem>)

    fun addMoreOfferList(list: MutableList<DiscoveryItem>)

    fun showLoading()

    fun hideLoading()

    fun addMaskView()

    fun removeMaskView()

    fun showTaskDetail(position: Int,discoveryItem: DiscoveryItem)

    fun noMoreData()

    fun noNeedRefresh()

    fun noData()

    fun refreshOfferImage()

    fun handlePlayNow(from: Int ,posi: Int,item: DiscoveryItem)


    fun showTimeLimitDialog(context: Context,from: Int, posi: Int, item: DiscoveryItem)
}
