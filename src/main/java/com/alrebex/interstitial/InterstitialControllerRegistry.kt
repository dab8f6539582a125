package com.alrebex.interstitial

import java.util.HashMap

/**
 * Global registry for interstitial ad controllers, keyed by unit ID.
 */
internal object InterstitialControllerRegistry {
    private val controllers = HashMap<String, InterstitialAdImpl>()

    fun register(unitId: String, controller: InterstitialAdImpl) {
        controllers[unitId] = controller
    }

    fun unregister(unitId: String?) {
        controllers.remove(unitId)
    }

    fun find(unitId: String?): InterstitialAdImpl? = controllers[unitId]
}
