package com.alvarel.sdkone.offerwall

import com.alvarel.sdkone.offerwall.models.OfferWallInitListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The host's entry: starts the init (tracking report) and answers on the main thread. */
object OfferWall {
    private val state = OfferWallState()

    @JvmStatic
    fun init(config: OfferWallConfig, listener: OfferWallInitListener) {
        CoroutineScope(Dispatchers.Main).launch {
            trackingInitCoroutine(state, config, System.currentTimeMillis(), listener)
        }
    }
}
