package com.alrebex.ow.nativead

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.out.RXAdInfo
import com.alrebex.ow.core.base.BaseOfferLoader
import org.json.JSONObject

class OWOfferResponseHandler(
    offer: OfferOWNative,
    private val adInfo: RXAdInfo,
    offerCallback: (OfferOWNative) -> Unit
) : BaseOfferLoader<OfferOWNative>(offer, offerCallback) {
    private val sourceOffer: OfferOWNative = offer

    override fun getAdType(): Int = 16

    override fun onSuccess(what: String, json: String) {
        val jsonObj = JSONObject(json)
        val offer = OfferOWNative(sourceOffer.unitId + System.currentTimeMillis())
        offer.parseJson(adInfo.unitId, jsonObj)


        offer.unitId = sourceOffer.unitId
        offer.requestId = this.requestId
        if (offer.isParamsValid) {
            offerCallback?.invoke(offer)
            this.offer = offer
            resetRetry()
        } else {
            handleError(RXError.AD_ERROR_OFFER)
        }
    }
}
