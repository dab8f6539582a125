package com.alrebex.nativead

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.engine.OfferEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONObject

internal class NativeOfferLoader(
    private val sourceOffer: OfferNative,
    private val adInfo: RXAdInfo
) : OfferEngine<OfferNative>(sourceOffer) {

    override fun getAdType(): Int = 42

    override fun onSuccess(what: String, json: String) {
        val jsonObject = JSONArray(json).get(0) as JSONObject
        val offer = OfferNative("${sourceOffer.unitId}${jsonObject.optString("id")}${System.currentTimeMillis()}")
        offer.fromJson(jsonObject)
        offer.unitId = sourceOffer.unitId
        offer.requestId = getRequestToken()
        if (offer.isParamsValid()) {
            getOfferCallback()?.invoke(offer)
            applyPrice(adInfo, offer)
            setOffer(offer)
            onLoadSuccess()
        } else {
            onEngineLoadFailed(RXError.AD_ERROR_OFFER)
        }
    }
}
