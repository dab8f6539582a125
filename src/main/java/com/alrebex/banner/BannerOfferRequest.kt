package com.alrebex.banner

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.engine.OfferEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONObject

internal class BannerOfferRequest(
    offer: OfferBanner,
    private val adInfo: RXAdInfo
) : OfferEngine<OfferBanner>(offer) {

    override fun getAdType(): Int {
        return 2
    }

    private val offer2 = offer

    override fun onSuccess(what: String, json: String) {
        val topOffer = OfferBanner()
        topOffer.fromJson(JSONArray(json)[0] as JSONObject)
        topOffer.unitId = offer2.unitId
        topOffer.requestId = getRequestToken()
        if (!topOffer.isParamsValid()) {
            onEngineLoadFailed(RXError.AD_ERROR_OFFER)
        } else {
            getOfferCallback()?.invoke(topOffer)
            applyPrice(adInfo, topOffer)
            setOffer(topOffer)
            onLoadSuccess()
        }
    }
}
