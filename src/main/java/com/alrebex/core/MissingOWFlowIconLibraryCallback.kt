package com.alrebex.core

import com.alrebex.RXError
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd

internal class MissingOWFlowIconLibraryCallback(
    private val adListener: RXSdkAd.RXOWFlowIconAdListener,
    private val unitId: String,
) : () -> Unit {

    override fun invoke() {
        adListener.failure(RXAdInfo(unitId), RXError.AD_MISSING_AD_LIBRARY)
    }
}
