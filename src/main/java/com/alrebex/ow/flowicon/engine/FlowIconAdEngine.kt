package com.alrebex.ow.flowicon.engine

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.ow.core.base.BaseOfferLoader
import org.json.JSONObject

/** Refreshes the offer-wall flow icon's offer after a click (also named FlowEngine by its callers). */
class FlowIconAdEngine(
    offerInfo: OfferOWFlowIcon,
    offerCallback: (OfferOWFlowIcon) -> Unit
) : BaseOfferLoader<OfferOWFlowIcon>(offerInfo, offerCallback) {

    private val offerInfo: OfferOWFlowIcon = offerInfo

    override fun getAdType(): Int {
        return 15
    }

    override fun onSuccess(what: String, json: String) {
        val newOfferInfo = OfferOWFlowIcon().apply {
            requestId = this@FlowIconAdEngine.requestId
            parseJson(offerInfo.unitId, JSONObject(json))
        }
        if (newOfferInfo.isParamsValid) {
            offerCallback?.invoke(newOfferInfo)
            offer = newOfferInfo
            resetRetry()
        } else {
            handleError(RXError.AD_ERROR_OFFER)
        }
    }

    fun onAdClicked() {
        startRequest()
    }

    fun onAdClosed() {
        cancelRequest()
    }
}
