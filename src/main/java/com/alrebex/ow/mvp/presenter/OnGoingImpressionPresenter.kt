package com.alrebex.ow.mvp.presenter

import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.view.CompletedListView

interface OnGoingImpressionPresenter : BasePresenter<CompletedListView> {
    fun trackImpression(position: Int, onGoingBean: OnGoingOffer)
}
