/*
 * Runs the offer-wall task list: it fetches pages of discovery items through the model, parks them
 * in a shared cache and hands them to a weakly held view ten at a time, both on resume and when
 * the list end is reached. A full reload happens only once the configured refresh interval has
 * passed since the previous one, and the page-impression report is throttled by the same interval.
 * Impressions are counted once per campaign, then again only after the image carousel advances its
 * refresh time. Click and jump handlers send tracked URLs either straight to the opener or through
 * background redirect resolution, and most handlers also log analytics events.
 */
package com.alrebex.ow.mvp.presenter.impl

import android.content.Context
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.manager.FlagHolder
import com.alrebex.ow.core.manager.ImageRefreshManager
import com.alrebex.ow.core.manager.PlayTimeManager
import com.alrebex.ow.core.manager.UnActionTaskManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.DiscoveryModel
import com.alrebex.ow.mvp.model.entity.DiscoveryItem
import com.alrebex.ow.mvp.model.impl.DiscoveryModelImpl
import com.alrebex.ow.mvp.presenter.DiscoveryItemPresenter
import com.alrebex.ow.mvp.view.DiscoveryView
import com.alrebex.ow.track.EventTracker
import com.alrebex.ow.track.UsageTrackManager
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.JumpUtils
import com.alrebex.utils.RedirectResolver
import java.lang.ref.WeakReference

/**
 * Task list presenter — drives loading, refresh, impression, and click handling
 * for the OfferWall discovery page.
 */
class OfferListPresenter constructor(
    view: DiscoveryView,
    internal val owConfig: OWConfig,
) : DiscoveryItemPresenter<DiscoveryView> {

    /**
     * Members here are shared by every presenter instance, so two live presenters read and drain
     * the same cache.
     */
    companion object {
        /**
         * Holds fetched items not yet shown; it is cleared on a full reload and consumed by
         * takeBatch.
         */
        internal val CACHED_ITEMS = ArrayList<DiscoveryItem>()
        /**
         * 300000 ms (five minutes), used when setting2 or its refreshInternal is null.
         */
        private const val DEFAULT_REFRESH_INTERVAL = 5 * 60 * 1000
    }

    /**
     * Held weakly, so a released view is never kept alive; every view call goes through get()?.
     * and is silently skipped once it is gone.
     */
    internal val viewRef: WeakReference<DiscoveryView> = WeakReference(view)
    private val offerModel: DiscoveryModel = DiscoveryModelImpl()
    private var lastRefreshTime: Long = 0
    /**
     * Maps campaign id to the image refresh time seen at its last reported exposure; it is never
     * cleared, so each campaign's first impression is reported once per presenter.
     */
    private val impressionTimes = mutableMapOf<String, Long>()
    /**
     * Next server offset; it advances by the raw page size on each successful load and resets to 0
     * on a full reload.
     */
    internal var loadOffset: Int = 0
    internal var hasData: Boolean = false
    private var lastImpressionTime: Long = 0

    /**
     * Refreshes the offer list. If the refresh interval has not elapsed yet the view is told
     * no refresh is needed, otherwise the cache is cleared and a fresh fetch is started.
     */
    override fun onContextResume(context: Context) {
        val now = System.currentTimeMillis()
        // With the default interval, a resume 2 minutes after the last reload returns here; one 6
        // minutes after falls through to reload.
        if (now - lastRefreshTime < (owConfig.setting2?.refreshInternal ?: DEFAULT_REFRESH_INTERVAL)) {
            viewRef.get()?.noNeedRefresh()
            return
        }
        loadOffset = 0
        // Cleared before the new fetch so stale items from an earlier load are not mixed into the
        // first batch.
        CACHED_ITEMS.clear()
        fetchBatch(
            context,
            ArrayList(),
            { collected ->
                hasData = true
                CACHED_ITEMS.addAll(collected)
                viewRef.get()?.setOfferList(takeBatch())
                // Both success paths end with onDetach, which sends the page impression at most
                // once per interval.
                onDetach()
            },
            { _, collected ->
                if (collected.size > 0) {
                    hasData = true
                    CACHED_ITEMS.addAll(collected)
                    viewRef.get()?.setOfferList(takeBatch())
                    onDetach()
                } else {
                    hasData = false
                    viewRef.get()?.noData()
                    onDetach()
                }
            })
        // Stamped once the fetch has been started, so the interval runs from this call.
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * Called when an item becomes visible. Reports impression once per item and
     * triggers creative-resource refresh tracking if needed.
     */
    override fun onItemExposed(position: Int, discoveryItem: DiscoveryItem) {
        if (!impressionTimes.containsKey(discoveryItem.campaignId)) {
            val unitId = owConfig.unitId2
            val resId = owConfig.resourceId2
            val params = mutableMapOf<String, Any>()
            params["task_id"] = discoveryItem.taskId
            params["offer_id"] = discoveryItem.campaignId
            params["card_id"] = position + 1
            params["tasktype"] = discoveryItem.taskType
            params["ad_resourceid"] = discoveryItem.position
            EventTracker.logEventWithParams("ow_hp_task_impression", unitId, resId, params)
            UsageTrackManager.getInstance().reportImpression(position, discoveryItem.impressionUrl)
            // The stored value is the image refresh time, not the wall clock, which is what the
            // else branch compares against.
            impressionTimes[discoveryItem.campaignId] = ImageRefreshManager.getRefTime()
            reportResourceRefresh(position, discoveryItem)
        } else {
            // The map entry is certain to exist here; a newer refresh time means refreshImages
            // rotated the images after the last report, so the refresh is reported once more.
            if (ImageRefreshManager.getRefTime() > impressionTimes[discoveryItem.campaignId]!!) {
                impressionTimes[discoveryItem.campaignId] = ImageRefreshManager.getRefTime()
                reportResourceRefresh(position, discoveryItem)
            }
        }
    }

    /**
     * Called when the user taps on the item card.
     */
    override fun onItemClick(discoveryItem: DiscoveryItem) {
        offerModel.openItem(discoveryItem, owConfig)
        // Runs after the model call, so the item opened just now is part of the check.
        UnActionTaskManager.checkUnActionTasks()
    }

    /**
     * Reports a click on the task detail button.
     */
    override fun onItemShownWithConfig(position: Int, discoveryItem: DiscoveryItem, owConfig: OWConfig) {
        // Reads ids from the config passed in, which shadows the presenter's own owConfig field.
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = position + 1
        // 0 when play time is still available, 1 once it is used up.
        params["limittime_type"] = if (PlayTimeManager.hasAvailableTime()) 0 else 1
        params["tasktype"] = discoveryItem.taskType
        params["ad_resourceid"] = discoveryItem.position
        EventTracker.logEventWithParams("ow_hp_task_dt_botton_click", unitId, resId, params)
    }

    private fun openUrlForItem(context: Context, rawUrl: String, discoveryItem: DiscoveryItem, index: Int, callback: (Int) -> Unit) {
        // Redirect resolution runs off the calling thread; its outcome reaches the caller's
        // callback through TaskJumpCallback.
        ThreadHelper.runInBackground {
            RedirectResolver.resolveRedirect(context, rawUrl, TaskJumpCallback(this, context, rawUrl, callback, discoveryItem, index))
        }
    }

    override fun jumpToItem(context: Context, jumpType: Int, item: DiscoveryItem, position: Int, jumpResult: (Int) -> Unit) {
        // The click URL is rebuilt with the card position before either kind of opening.
        val finalUrl = UsageTrackManager.getInstance().buildClickUrl(position, item.clickUrl)
        // Jump type 1 resolves redirects first; any other value opens the URL directly.
        if (jumpType == 1) {
            openUrlForItem(context, finalUrl, item, position, jumpResult)
        } else {
            openUrlWithResult(context, finalUrl, jumpResult)
        }
    }

    internal fun openUrlWithResult(context: Context, finalUrl: String, callback: (Int) -> Unit) {
        JumpUtils.openUrl(context, finalUrl, JumpResultListener(callback))
    }

    override fun onItemJump(context: Context, from: Int, posi: Int, item: DiscoveryItem) {
        // Only task type 1 is gated on remaining play time; the view then shows the limit dialog
        // instead of starting play.
        if (item.taskType == 1 && !PlayTimeManager.hasAvailableTime()) {
            viewRef.get()?.showTimeLimitDialog(context, from, posi, item)
        } else {
            viewRef.get()?.handlePlayNow(from, posi, item)
        }
    }

    override fun onItemInstall(position: Int, discoveryItem: DiscoveryItem) {
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = position + 1
        params["limittime_type"] = if (PlayTimeManager.hasAvailableTime()) 0 else 1
        params["tasktype"] = discoveryItem.taskType
        params["ad_resourceid"] = discoveryItem.position
        EventTracker.logEventWithParams("ow_hp_task_botton_click", unitId, resId, params)
    }

    override fun onItemComplete(position: Int, discoveryItem: DiscoveryItem) {
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = position + 1
        // Fixed at 1 here, unlike the button-click events, which read the play-time state.
        params["limittime_type"] = 1
        EventTracker.logEventWithParams("ow_hp_total_time_ppwindow_impression", unitId, resId, params)
    }

    override fun onItemShown(position: Int, discoveryItem: DiscoveryItem) {
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = position + 1
        params["limittime_type"] = 1
        EventTracker.logEventWithParams("ow_hp_total_time_ppwindow_confirm_click", unitId, resId, params)
    }

    override fun onItemDownload(position: Int, discoveryItem: DiscoveryItem) {
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = position + 1
        params["tasktype"] = discoveryItem.taskType
        EventTracker.logEventWithParams("ow_hp_task_dt_impression", unitId, resId, params)
    }

    /**
     * Synchronized so two near-simultaneous calls cannot both pass the interval check and report
     * twice.
     */
    @Synchronized
    override fun onDetach() {
        // Despite its name this carries whether the list has data and is sent as the task field: 1
        // when it has data, 2 when empty.
        val permission = if (hasData) 1 else 2
        val now = System.currentTimeMillis()
        // lastImpressionTime starts at 0, so the first call always reports; later calls inside the
        // refresh interval return without logging.
        if (now - lastImpressionTime < (owConfig.setting2?.refreshInternal ?: DEFAULT_REFRESH_INTERVAL)) return
        lastImpressionTime = now
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["permission"] = if (FlagHolder.getFlag()) 1 else 2
        params["task"] = permission
        EventTracker.logEventWithParams("ow_hp_impression", unitId, resId, params)
        UsageTrackManager.getInstance().reportImpressionStatus(FlagHolder.getFlag(), hasData)
    }

    internal fun fetchBatch(context: Context, target: MutableList<DiscoveryItem>, remaining: (MutableList<DiscoveryItem>) -> Unit, requestNext: (String, MutableList<DiscoveryItem>) -> Unit) {
        // Recurses with the same target list, so items gathered across pages add up until enough
        // are collected or the server runs short.
        loadOffers(context, loadOffset, { filterData, originalData ->
            if (filterData.size > 0) {
                target.addAll(filterData)
                // Keep fetching while the server returns full pages and fewer than 10 items were collected
                if (originalData.size >= 10 && target.size < 10) {
                    fetchBatch(context, target, remaining, requestNext)
                } else {
                    remaining(target)
                }
            } else {
                remaining(target)
            }
        }, PageLoadRetryCallback(target, this, context, remaining, requestNext))
    }

    /**
     * Drops the first item whose package matches the pending task and pushes the shortened list to
     * the view; if none matches, the view is left unchanged.
     */
    override fun onListLoaded(listData: MutableList<DiscoveryItem>, unActionTask: UnActionTask) {
        var target: DiscoveryItem? = null
        var pkgPos: Int = 0
        for (item in listData) {
            if (item.packageName == unActionTask.packageName) {
                target = item
                pkgPos = listData.indexOf(item)
                break
            }
        }
        if (target != null) {
            // pkgPos is the first index holding an item equal to the match, which is where the
            // loop stopped.
            listData.removeAt(pkgPos)
            if (listData.isEmpty()) {
                viewRef.get()?.noData()
            } else {
                viewRef.get()?.setOfferList(listData)
            }
        }
    }

    override fun onNoImpression(noImpressionResult: Int) {
        val action: String = when (noImpressionResult) {
            1 -> "ow_risk_back_botton_click"
            2 -> "ow_auth_back_botton_click"
            else -> "ow_hp_back_botton_click"
        }
        // Codes 1 and 2 are logged without parameters; any other code gets the permission and task
        // fields.
        if (noImpressionResult != 1 && noImpressionResult != 2) {
            val unitId = owConfig.unitId2
            val resId = owConfig.resourceId2
            val params = mutableMapOf<String, Any?>()
            params["permission"] = 1
            params["task"] = if (hasData) 1 else 2
            EventTracker.logEventWithParams(action, unitId, resId, params)
        } else {
            EventTracker.logEvent(action, owConfig.unitId2, owConfig.resourceId2)
        }
    }

    internal fun takeBatch(): MutableList<DiscoveryItem> {
        val result = ArrayList<DiscoveryItem>()
        // Returns at most ten items, in cache order.
        if (CACHED_ITEMS.size >= 10) {
            result.addAll(CACHED_ITEMS.subList(0, 10))
        } else {
            result.addAll(CACHED_ITEMS)
        }
        // removeAll drops every cached element equal to a returned one, not only the first
        // occurrence.
        CACHED_ITEMS.removeAll(result)
        return result
    }

    /**
     * Called when the bottom of the list is reached — serves the next cached batch
     * or loads more items.
     */
    override fun onLoadMore(context: Context) {
        // Cached items are served before any network load is made.
        if (CACHED_ITEMS.size > 0) {
            viewRef.get()?.addMoreOfferList(takeBatch())
        } else {
            // An empty filtered page still calls addMoreOfferList, with an empty list; only the
            // failure callback reports no more data.
            loadOffers(context, loadOffset, { filterData, _ ->
                CACHED_ITEMS.addAll(filterData)
                viewRef.get()?.addMoreOfferList(takeBatch())
            }, { _, _ ->
                viewRef.get()?.noMoreData()
            })
        }
    }

    override fun refreshImages(context: Context, isInitialized: Boolean) {
        val isCarouselEnabled = owConfig.setting2?.carouselStatus == 1
        // Nothing changes unless carousel status is 1 and the refresh manager says a refresh is
        // due.
        if (!isCarouselEnabled || !ImageRefreshManager.isRefreshDue()) return
        ImageRefreshManager.incrementRefIndex()
        // Updating the refresh time is what lets onItemExposed report a resource refresh again for
        // items already seen.
        ImageRefreshManager.updateRefTime()
        if (!isInitialized) {
            // Skipped when the caller is still initializing, so only an existing list is asked to
            // redraw its images.
            viewRef.get()?.refreshOfferImage()
        }
    }

    private fun reportResourceRefresh(index: Int, discoveryItem: DiscoveryItem) {
        // Sent only when the carousel is on, matching the gate in refreshImages.
        if (owConfig.setting2?.carouselStatus != 1) return
        val unitId = owConfig.unitId2
        val resId = owConfig.resourceId2
        val params = mutableMapOf<String, Any>()
        params["task_id"] = discoveryItem.taskId
        params["offer_id"] = discoveryItem.campaignId
        params["card_id"] = index + 1
        params["tasktype"] = discoveryItem.taskType
        params["ad_resourceid"] = discoveryItem.position
        EventTracker.logEventWithParams("ow_resource_refresh", unitId, resId, params)
    }

    private fun loadOffers(context: Context, offset: Int, listener: (List<DiscoveryItem>, List<DiscoveryItem>) -> Unit, resultCountCallback: (Int, List<DiscoveryItem>) -> Unit) {
        // The request offset is read from the loadOffset field at call time.
        offerModel.loadDiscoveryItems(context, owConfig, RXWallState.getInstance().getUserId(), loadOffset, FlagHolder.getFlag(), { filterData, originalData ->
            loadOffset += originalData.size
            listener(filterData, originalData)
        }, ResultCountCallback(resultCountCallback, this))
    }
}
