package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.presenter.OnGoingImpressionPresenter
import com.alrebex.ow.mvp.view.CompletedListView
import com.alrebex.ow.track.EventTracker
import java.lang.ref.WeakReference

class OnGoingImpressionPresenterImpl(
    pView: CompletedListView,
    mOWConfig: OWConfig
) : OnGoingImpressionPresenter {
    private val config: OWConfig = mOWConfig
    private var viewRef: WeakReference<CompletedListView> = WeakReference(pView)

    override fun trackImpression(position: Int, onGoingBean: OnGoingOffer) {
        val unitId = config.unitId2
        val resourceId = config.resourceId2
        val params = mutableMapOf<String, Any?>().apply {
            put("task_id", onGoingBean.taskId)
            put("offer_id", onGoingBean.offerId)
            put("card_id", position + 1)
            put("tasktype", onGoingBean.taskType)
        }
        EventTracker.logEventWithParams(
            event = "ow_cp_task_impression",
            unitId = unitId,
            resourceId = resourceId,
            params = params
        )
    }
}
