/*
 * Acts as a no-argument function that builds a new DiscoveryItem ExposureTracker on each call,
 * configured with setOnlyOnceExposureCompleted(false).
 */
package com.alrebex.ow.mvp.view.fragment.adapter

import com.alrebex.ow.core.manager.ExposureTracker
import com.alrebex.ow.mvp.model.entity.DiscoveryItem

internal object DiscoveryExposureManagerFactory :
    () -> ExposureTracker<DiscoveryItem> {
    override fun invoke(): ExposureTracker<DiscoveryItem> {
        return ExposureTracker<DiscoveryItem>().apply {
            setOnlyOnceExposureCompleted(false)
        }
    }
}
