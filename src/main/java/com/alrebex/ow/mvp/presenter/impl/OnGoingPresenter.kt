package com.alrebex.ow.mvp.presenter.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.view.RiskLimitView
import com.alrebex.ow.mvp.view.fragment.adapter.OnGoingAdapter
import com.alrebex.ow.track.EventTracker
import java.lang.ref.WeakReference

class OnGoingPresenter(
    pView: RiskLimitView, pOWConfig: OWConfig
) : com.alrebex.ow.mvp.presenter.OnGoingPresenter {

    private var viewRef: WeakReference<RiskLimitView> = WeakReference(pView)
    private val config = pOWConfig

    override fun openTask(context: Context, packageName: String, pos: Int, item: OnGoingOffer) {
        if (RiskStateManager.isOfferLimited(item.offerId, item.offerType)){
            viewRef.get()?.showRiskLimitContent()
        } else {
            if (item.taskType == 1 && !PlayTimeManager.hasAvailableTime()) {
                viewRef.get()?.showTimeLimitDialog(pos, item)
            } else {
                val packageManager = context.packageManager
                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
                            `package` = "com.android.vending"
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
                            `package` = "com.android.vending"
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onTaskStart(onGoingBean: OnGoingOffer, position: Int) {
        EventTracker.logEventWithParams(
            "ow_og_task_impression",
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "tasktype" to onGoingBean.taskType
            )
        )
        if (!onGoingBean.isAvailable()) return
        this.onTaskClick(onGoingBean, position)
    }

    override fun onTaskProgress(onGoingBean: OnGoingOffer, position: Int) {
        EventTracker.logEventWithParams(
            "ow_og_total_time_ppwindow_confirm_click",
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "limittime_type" to 1
            )
        )
    }

    override fun onTaskFinish(onGoingBean: OnGoingOffer, position: Int) {
        EventTracker.logEventWithParams(
            "ow_og_task_time_buttone_click",
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "limittime_type" to 2
            )
        )
    }

    override fun onTaskReward(onGoingBean: OnGoingOffer, position: Int) {
        EventTracker.logEventWithParams(
            "ow_og_total_time_ppwindow_impression",
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "limittime_type" to 1
            )
        )
    }

    override fun onTaskTypeClick(onGoingBean: OnGoingOffer, position: Int, type: OnGoingAdapter.ClickAction) {
        val event = when (type) {
            OnGoingAdapter.ClickAction.SMALL_BUTTON -> "ow_og_task_botton_click"
            OnGoingAdapter.ClickAction.BIG_BUTTON -> "ow_og_task_dt_botton_click"
            OnGoingAdapter.ClickAction.EXPAND -> "ow_og_task_dt_impression"
            OnGoingAdapter.ClickAction.COLLAPSE -> return
        }
        EventTracker.logEventWithParams(
            event,
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "limittime_type" to if (PlayTimeManager.hasAvailableTime()) 0 else 1,
                "tasktype" to onGoingBean.taskType
            )
        )
    }

    override fun onTaskClick(onGoingBean: OnGoingOffer, position: Int) {
        EventTracker.logEventWithParams(
            "ow_og_task_time_button_impression",
            config.unitId2,
            config.resourceId2,
            mapOf(
                "task_id" to onGoingBean.taskId,
                "offer_id" to onGoingBean.offerId,
                "card_id" to position + 1,
                "task_status" to onGoingBean.offerStatus,
                "limittime_type" to 2
            )
        )
    }
}
