package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd

internal class MissingOWNativeLibraryCallback(
    private val adListener: RXSdkAd.RXOWNativeAdListener,
    private val unitId: String,
) : () -> Unit {

    override fun invoke() {
        adListener.failure(RXAdInfo(unitId), mutableListOf(RXError.AD_MISSING_AD_LIBRARY))
    }
}
