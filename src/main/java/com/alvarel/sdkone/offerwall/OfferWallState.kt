package com.alvarel.sdkone.offerwall

/** The offer wall's state: the tracking data sent at init, and whether init succeeded. */
class OfferWallState {
    var trackingData: Map<String, String>? = null
    var initialised = false
}
