package com.alvarel.sdkone.offerwall

import com.alvarel.sdkone.offerwall.models.OfferWallInitListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches tracking data on the IO dispatcher and reports it.
 * @param holder Offer Wall Holder
 * @param config Init configs
 * @param initStartTime Timestamp when init started
 * @param listener Listener for init finish callback.
 */
suspend fun trackingInitCoroutine(
    holder: OfferWallState,
    config: OfferWallConfig,
    initStartTime: Long,
    listener: OfferWallInitListener,
) {

    holder.trackingData =
        withContext(
            Dispatchers.IO
        ) { TrackingDataFetcher(config.context, config.uniqueId) }
    TrackingReporter(config.context).report(
        config.sdkAppKey!!, holder.trackingData,
        TrackingCallback(holder, initStartTime, listener)
    )
}
