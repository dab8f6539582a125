package com.alrebex.reward

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.PlayerCallback

internal class RewardVideoShowAd(
    private val adInfo: RXAdInfo,
    setting: Setting,
    bidFloor: Double
) : PlayerCallback(adInfo, setting, bidFloor) {

    private var listener : RXRewardVideoEventListener? = null

    override fun hasCloseDialog(): Boolean {
        return true
    }

    override fun onShow(offer: OfferVideo?) {
        super.onShow(offer)
        listener?.onAdShow(adInfo)
        RewardVideoRepository.removeCache(offer)
        OfferResourceRepository.updateResource(offer)
    }

    override fun onRewarded() {
        listener?.onRewarded(adInfo)
    }

    fun onCloseDialog(offer: OfferVideo?) {
        reportEvent("rx_rv_close_dialog", offer)
    }

    fun onCloseCancel(offer: OfferVideo?) {
        reportEvent("rx_rv_close_cancle", offer)
    }

    fun onCloseConfirm(offer: OfferVideo?) {
        reportEvent("rx_rv_close_confirm", offer)
    }

    override fun onClick(offer: OfferVideo?, callback: () -> Unit) {
        super.onClick(offer, callback)
        listener?.onAdClick(adInfo)
    }

    override fun onClose(offer: OfferVideo?) {
        if (shouldInterceptClose()) {
            // 关闭确认弹窗：选择继续观看时不关闭
            closeInterceptor().show(
                { keepWatching ->
                    if (!keepWatching) {
                        super.onClose(offer)
                        listener?.onAdClose(adInfo)
                    }
                },
                {
                    super.onClose(offer)
                    listener?.onAdClose(adInfo)
                }
            )
        } else {
            super.onClose(offer)
            listener?.onAdClose(adInfo)

        }
    }

    override fun onShowFail(offer: OfferVideo?, error: RXError) {
        super.onShowFail(offer, error)
        listener?.onAdShowFail(adInfo, error)
        offer?.let { RewardVideoRepository.removeCache(it) }
    }

    fun setListener(listener: RXRewardVideoEventListener) {
        this.listener = listener
    }
}
