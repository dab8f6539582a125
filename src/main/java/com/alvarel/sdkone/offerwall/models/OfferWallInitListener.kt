package com.alvarel.sdkone.offerwall.models

interface OfferWallInitListener {
    fun onInitSuccess()
    fun onInitFailed(message: String)
}
