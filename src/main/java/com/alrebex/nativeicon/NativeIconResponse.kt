package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.engine.OfferEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONObject

class NativeIconResponse(offer: OfferNativeIcon, private val adInfo: RXAdInfo) : OfferEngine<OfferNativeIcon>(offer) {

    private val mOffer = offer

    override fun getAdType(): Int {
        return 4
    }

    override fun onSuccess(what: String, json: String) {
        val pOffer = OfferNativeIcon()
        pOffer.unitId = mOffer.unitId
        pOffer.requestId = getRequestToken()
        val jsonObject = JSONArray(json)[0] as JSONObject
        pOffer.fromJson(jsonObject)
        if (pOffer.isParamsValid()) {
            getOfferCallback()?.invoke(pOffer)
            applyPrice(adInfo, pOffer)
            setOffer(pOffer)
            onLoadSuccess()
        } else {
            onEngineLoadFailed(RXError.AD_ERROR_OFFER)
        }
    }

}
