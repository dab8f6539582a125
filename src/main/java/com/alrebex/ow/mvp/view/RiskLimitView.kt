package com.alrebex.ow.mvp.view

import com.alrebex.ow.mvp.model.entity.OnGoingOffer

interface RiskLimitView {

    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun showRiskLimitContent()

    fun onOnGoingListLoaded(pList: MutableList<OnGoingOffer>)

    fun onNoData()

    fun showTimeLimitDialog(position: Int, item: OnGoingOffer)

}
