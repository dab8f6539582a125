package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.nativeicon.RXNativeIconAd

internal class NativeIconHolder(mNativeIconAd: NativeIconAdImpl, mListener: RefreshListener) {

    private val loader = NativeIconLoader(
        mNativeIconAd.getNativeIconInfo().unitId,
        0.0,
        NativeIconListenerAdapter(mListener)
    )

    fun refresh() {
        loader.prepare()
    }

    interface RefreshListener {
        fun onRefresh(pNativeIconInfo: OfferNativeIcon)
    }

    class NativeIconListenerAdapter(private val refreshListener: RefreshListener):
        RXSdkAd.RXNativeIconAdListener {
        override fun success(adInfo: RXAdInfo, nativeIconAd: RXNativeIconAd) {
            refreshListener.onRefresh((nativeIconAd as NativeIconAdImpl).getNativeIconInfo())
        }

        override fun failure(adInfo: RXAdInfo, error: RXError) {
        }

    }
}
