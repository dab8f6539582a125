/*
 * Adds the returned item count to the presenter's loadOffset, then forwards the code and list to
 * the wrapped handler.
 */
package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.ow.mvp.model.entity.DiscoveryItem

/**
 * 累加已返回的数量并转发结果
 */
internal class ResultCountCallback(
    private val onError: (Int, List<DiscoveryItem>) -> Unit,
    private val presenter: OfferListPresenter
) : (Int, List<DiscoveryItem>?) -> Unit {
    override fun invoke(code: Int, data: List<DiscoveryItem>?) {
        // 累加offset
        if (data != null) {
            presenter.loadOffset += data.size
        }
        // A null list leaves the offset unchanged and is forwarded as an empty list.
        onError(code, data ?: arrayListOf())
    }
}
