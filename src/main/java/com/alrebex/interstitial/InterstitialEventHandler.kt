package com.alrebex.interstitial

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.interstitial.RXInterstitialEventListener
import com.alrebex.playercommon.business.PlayerCallback

class InterstitialEventHandler(
    private val adInfo: RXAdInfo,
    setting: Setting,
    bidFloor: Double
) : PlayerCallback(adInfo, setting, bidFloor) {

    private var listener: RXInterstitialEventListener? = null

    override fun onShow(offer: OfferVideo?) {
        super.onShow(offer)
        listener?.onAdShow(adInfo)
        InterstitialRepository.removeCache(offer)
        OfferResourceRepository.updateResource(offer)
    }

    override fun onClick(offer: OfferVideo?, callback: () -> Unit) {
        super.onClick(offer, callback)
        listener?.onAdClick(adInfo)
    }

    override fun onClose(offer: OfferVideo?) {
        if (shouldInterceptClose()) {
            // the close is only forwarded once the interceptor has finished
            closeInterceptor().show({ reward ->
                if (!reward) {
                    super.onClose(offer)
                    listener?.onAdClose(adInfo)
                }
            }, {
                super.onClose(offer)
                listener?.onAdClose(adInfo)
            })
        } else {
            super.onClose(offer)
            listener?.onAdClose(adInfo)
        }
    }

    override fun onShowFail(offer: OfferVideo?, error: RXError) {
        super.onShowFail(offer, error)
        listener?.onAdShowFail(adInfo, error)
        if (offer != null) {
            InterstitialRepository.removeCache(offer)
        }
    }

    override fun isRewarded(): Boolean = false

    fun setListener(listener: RXInterstitialEventListener) {
        this.listener = listener
    }
}
