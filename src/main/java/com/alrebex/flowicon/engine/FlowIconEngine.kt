package com.alrebex.flowicon.engine

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.engine.OfferEngine
import com.alrebex.out.RXAdInfo

/** Auto-refresh of the flow icon's offer. */
class FlowIconEngine(
    offer: OfferFlowIcon,
    private val adInfo: RXAdInfo
) : OfferEngine<OfferFlowIcon>(offer) {

    override fun getAdType(): Int {
        return 5
    }

    private val offer2 = offer

    override fun onSuccess(what: String, json: String) {
        val topOffer = OfferFlowIcon.build(offer2.unitId, json)
        if (topOffer == null) {
            onEngineLoadFailed(RXError.AD_ERROR_OFFER)
        } else {
            topOffer.requestId = getRequestToken()
            getOfferCallback()?.invoke(topOffer)
            applyPrice(adInfo, topOffer)
            setOffer(topOffer)
            onLoadSuccess()
        }
    }
}
