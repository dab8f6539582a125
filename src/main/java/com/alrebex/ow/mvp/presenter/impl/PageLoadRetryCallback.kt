/*
 * Decides, after a page load fails, whether to ask the presenter for another batch or to report
 * the error.
 */
package com.alrebex.ow.mvp.presenter.impl

import android.content.Context
import com.alrebex.ow.mvp.model.entity.DiscoveryItem

/**
 * 加载下一页失败回调
 * 若失败且可展示数量不足10条，尝试再拉取一页数据，如果再返回30条原始数据，尝试循环加载
 */
internal class PageLoadRetryCallback(
    private val dataContainer: MutableList<DiscoveryItem>,
    private val presenter: OfferListPresenter,
    private val context: Context,
    private val onSuccess: (MutableList<DiscoveryItem>) -> Unit,
    private val onError: (String, MutableList<DiscoveryItem>) -> Unit
) : (Int, List<DiscoveryItem>) -> Unit {
    override fun invoke(code: Int, list: List<DiscoveryItem>) {
        // Refetches only when all three hold: code 30002, fewer than 10 items collected, and at
        // least 30 raw items returned; for example, 4 collected with 30 returned refetches, while
        // 12 collected reports the error.
        if (code == 30002 && dataContainer.size < 10 && list.size >= 30) {
            // Hands the same container and both callbacks back to fetchBatch.
            presenter.fetchBatch(context, dataContainer, onSuccess, onError)
        } else {
            // Reports the code as a string together with whatever has been collected.
            onError("$code", dataContainer)
        }
    }
}
