package com.alrebex.ow.mvp.presenter.impl

import com.alrebex.ow.mvp.model.entity.DiscoveryItem

/**
 * 累加已返回的数量并转发结果
 */
internal class ResultCountCallback(
    private val onError: (Int, MutableList<DiscoveryItem>) -> Unit,
    private val presenter: OfferListPresenter
) : (Int, MutableList<DiscoveryItem>?) -> Unit {
    override fun invoke(code: Int, data: MutableList<DiscoveryItem>?) {
        // 累加offset
        if (data != null) {
            presenter.offset += data.size
        }
        onError(code, data ?: arrayListOf())
    }
}
