package com.alrebex.ow.mvp.view

import com.alrebex.ow.mvp.model.entity.OnGoingOffer

interface OnGoingListView {


    fun showLoadingDialog()

    fun dismissLoadingDialog()

    fun showOnGoingFragmentList(pResultList: MutableList<OnGoingOffer>)

    fun showCompletedFragmentList(pResultList: MutableList<OnGoingOffer>)

    fun showOnGoingFragmentNoData()

    fun showCompletedFragmentNoData()

    fun showEventFinishedNotification(pBean: OnGoingOffer, pRewardValue: Int)


}
