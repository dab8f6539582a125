package com.alrebex.ow.mvp.presenter

import android.content.Context
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.DiscoveryItem

interface DiscoveryItemPresenter<VIEW : Any> : BasePresenter<VIEW> {

    fun onNoImpression(noImpressionResult: Int)

    fun onListLoaded(
        listData: MutableList<DiscoveryItem>,
        unActionTask: UnActionTask
    )

    fun onItemExposed(position: Int, discoveryItem: DiscoveryItem)

    fun onItemInstall(position: Int, discoveryItem: DiscoveryItem)

    fun onItemDownload(position: Int, discoveryItem: DiscoveryItem)

    fun onItemComplete(position: Int, discoveryItem: DiscoveryItem)

    fun onLoadMore(context: Context)

    fun onContextResume(context: Context)

    fun onDetach()

    fun onItemClick(discoveryItem: DiscoveryItem)

    fun onItemShown(position: Int, discoveryItem: DiscoveryItem)

    fun onItemShownWithConfig(position: Int, discoveryItem: DiscoveryItem, owConfig: OWConfig)

    fun jumpToItem(
        context: Context,
        jumpType: Int,
        item: DiscoveryItem,
        position: Int,
        jumpResult: (Int) -> Unit
    )

    fun refreshImages(context: Context, isInitialized: Boolean = false)

    fun onItemJump(context: Context, from: Int, posi: Int, item: DiscoveryItem)
}
