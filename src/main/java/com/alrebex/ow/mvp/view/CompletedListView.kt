package com.alrebex.ow.mvp.view

import com.alrebex.ow.mvp.model.entity.OnGoingOffer

interface CompletedListView {

    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun onCompletedListLoaded(pList: MutableList<OnGoingOffer>)

    fun onNoData()

}
