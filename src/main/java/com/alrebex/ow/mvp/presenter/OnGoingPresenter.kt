package com.alrebex.ow.mvp.presenter

import android.content.Context
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.view.RiskLimitView
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter

interface OnGoingPresenter : BasePresenter<RiskLimitView> {

    fun onTaskClick(onGoingBean: OnGoingOffer, position: Int)

    fun onTaskTypeClick(
        onGoingBean: OnGoingOffer,
        position: Int,
        type: OnGoingAdapter.ClickAction
    )

    fun onTaskStart(onGoingBean: OnGoingOffer, position: Int)

    fun onTaskProgress(onGoingBean: OnGoingOffer, position: Int)

    fun onTaskFinish(onGoingBean: OnGoingOffer, position: Int)

    fun onTaskReward(onGoingBean: OnGoingOffer, position: Int)

    fun openTask(
        context: Context,
        packageName: String,
        pos: Int,
        item: OnGoingOffer
    )
}
