/*
 * Handles the result of resolving a task's jump link. Code 1 logs a success event, opens the
 * returned url and posts the code to jumpResult. Any other code logs a failure event and falls
 * back to opening clickUrl through the presenter, which gets the same jumpResult.
 */
package com.alrebex.ow.mvp.presenter.impl

import android.content.Context
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.track.EventTracker
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.JumpUtils

/**
 * 子任务跳转回调
 */
internal class TaskJumpCallback(
    private val presenter: OfferListPresenter,
    private val context: Context,
    private val clickUrl: String?,
    private val jumpResult: (Type: Int) -> Unit,
    private val item: DiscoveryItem,
    private val position: Int
) : (Int,String?) -> Unit {
    override fun invoke(code: Int, url:String?) {
        if (code == 1) {
            // card_id is one-based, so position 0 is reported as card 1.
            EventTracker.logEventWithParams("task_jump_success", presenter.owConfig.unitId, presenter.owConfig.resourceId, mutableMapOf(
                "task_id" to item.taskId,
                "offer_id" to item.campaignId,
                "card_id" to (position + 1),
                "tasktype" to item.taskType
            ))
            JumpUtils.openUrl(context, url, null)
            // Only code 1 reaches this branch, so jumpResult receives 1 here.
            ThreadHelper.post { notifyJumpResult(jumpResult, code) }
        } else {
            EventTracker.logEventWithParams("task_jump_fail", presenter.owConfig.unitId, presenter.owConfig.resourceId, mutableMapOf(
                "task_id" to item.taskId,
                "offer_id" to item.campaignId,
                "card_id" to (position + 1),
                "tasktype" to item.taskType
            ))
            // 跳转失败，改用clickUrl
            presenter.openUrlWithResult(context, clickUrl ?: "", jumpResult)
        }
    }

    companion object {
        private fun notifyJumpResult(jumpResult: (Int) -> Unit, code: Int) = jumpResult(code)
    }
}
