package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd

internal class MissingNativeLibraryCallback(
    private val adListener: RXSdkAd.RXNativeAdListener,
    private val unitId: String,
) : () -> Unit {

    override fun invoke() {
        adListener.failure(RXAdInfo(unitId), mutableListOf(RXError.AD_MISSING_AD_LIBRARY))
    }
}
