package com.alrebex.ow.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.out.RXAdInfo
import com.alrebex.ow.core.base.BaseOfferLoader
import org.json.JSONObject

/**
 * Manages the lifecycle of fetching native icon configuration from the network.
 * Handles parsing of the server response and execution of completion callbacks.
 */
internal class NativeIconOfferTask(
    offerInfo: OfferOWNativeIcon,
    private val adInfo: RXAdInfo,
    offerCallback: (OfferOWNativeIcon) -> Unit
) : BaseOfferLoader<OfferOWNativeIcon>(offerInfo, offerCallback) {

    private val offerInfo: OfferOWNativeIcon = offerInfo

    override fun getAdType(): Int {
        return 14
    }

    override fun onSuccess(what: String, json: String) {
        // 1. Initialize and configure the new offer
        val newOfferInfo = OfferOWNativeIcon().apply {
            unitId = offerInfo.unitId
            // Retrieve RequestID from the base class logic
            requestId = this@NativeIconOfferTask.requestId
            parseJson(offerInfo.unitId, JSONObject(json))
        }

        // 2. Validate and Handle Result
        if (newOfferInfo.isParamsValid) {
            // Trigger the external callback with the new data
            offerCallback?.invoke(newOfferInfo)
            offer = newOfferInfo
            resetRetry()
        } else {
            handleError(RXError.AD_ERROR_OFFER)
        }
    }
}
