package com.alrebex.ow.mvp.model

import com.alrebex.ow.mvp.model.entity.OnGoingOffer

interface ListModel {

    interface ListCallback {
        fun onLoadSuccess(pResultList: MutableList<OnGoingOffer>)
        fun onLoadFail()
        fun onLoadFromNetworkStart()
    }

    fun loadItems(pCallback: ListCallback): Unit

    fun getCachedItems(): List<OnGoingOffer>?
}
