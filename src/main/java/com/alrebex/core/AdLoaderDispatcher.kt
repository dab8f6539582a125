package com.alrebex.core

import android.content.Context
import android.text.TextUtils
import com.alrebex.RXError
import com.alrebex.banner.SdkBannerLoader
import com.alrebex.flowicon.SdkFlowIconLoader
import com.alrebex.interstitial.SdkInterstitialLoader
import com.alrebex.nativead.SdkNativeLoader
import com.alrebex.nativeicon.SdkNativeIconLoader
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.out.RXSdkAd.RXBannerAdListener
import com.alrebex.out.RXSdkAd.RXFlowIconAdListener
import com.alrebex.out.RXSdkAd.RXInterstitialAdListener
import com.alrebex.out.RXSdkAd.RXNativeAdListener
import com.alrebex.out.RXSdkAd.RXNativeIconAdListener
import com.alrebex.out.RXSdkAd.RXOWFlowIconAdListener
import com.alrebex.out.RXSdkAd.RXOWNativeAdListener
import com.alrebex.out.RXSdkAd.RXOWNativeIconAdListener
import com.alrebex.out.RXSdkAd.RXRewardVideoAdListener
import com.alrebex.out.RXSdkAd.RXSplashAdListener
import com.alrebex.offerwall.flowicon.SdkOWFlowIconLoader
import com.alrebex.ow.nativead.SdkOWNativeLoader
import com.alrebex.ow.nativeicon.SdkOWNativeIconLoader
import com.alrebex.reward.SdkRewardVideoLoader
import com.alrebex.splash.SdkSplashLoader

class AdLoaderDispatcher : RXSdkAd {

    override fun loadSplash(unitId: String, timeout: Int, bidFloor: Double,
                            adListener: RXSplashAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkSplashLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadSplash(unitId, timeout, bidFloor, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingSplashLibraryCallback(adListener, unitId))
        }
    }

    override fun loadRewardVideo(unitId: String, bidFloor: Double,
                                 adListener: RXRewardVideoAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkRewardVideoLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadRewardVideo(unitId, bidFloor, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingRewardVideoLibraryCallback(adListener, unitId))
        }
    }

    override fun loadInterstitial(unitId: String, bidFloor: Double,
                                  adListener: RXInterstitialAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkInterstitialLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadInterstitial(unitId, bidFloor, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingInterstitialLibraryCallback(adListener, unitId))
        }
    }

    override fun loadNative(context: Context, unitId: String, requestNum: Int,
                            bidFloor: Double, adListener: RXNativeAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), mutableListOf(RXError.EMPTY_UNIT_ID))
                return
            }
            val aClass = SdkNativeLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadNative(context, unitId, requestNum, bidFloor,
                adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingNativeLibraryCallback(adListener, unitId))
        }
    }

    override fun loadNativeIcon(unitId: String, adListener: RXNativeIconAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkNativeIconLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadNativeIcon(unitId, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingNativeIconLibraryCallback(adListener, unitId))
        }
    }

    override fun loadOWNative(context: Context, unitId: String, requestNum: Int,
                              adListener: RXOWNativeAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), mutableListOf(RXError.EMPTY_UNIT_ID))
                return
            }
            val aClass = SdkOWNativeLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadOWNative(context, unitId, requestNum, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingOWNativeLibraryCallback(adListener, unitId))
        }
    }

    override fun loadOWNativeIcon(unitId: String, adListener: RXOWNativeIconAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkOWNativeIconLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadOWNativeIcon(unitId, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingOWNativeIconLibraryCallback(adListener, unitId))
        }
    }

    override fun loadOWFlowIcon(unitId: String, adListener: RXOWFlowIconAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkOWFlowIconLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadOWFlowIcon(unitId, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingOWFlowIconLibraryCallback(adListener, unitId))
        }
    }

    override fun loadFlowIcon(unitId: String, adListener: RXFlowIconAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkFlowIconLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadFlowIcon(unitId, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingFlowIconLibraryCallback(adListener, unitId))
        }
    }

    override fun loadBanner(context: Context, unitId: String, bidFloor: Double,
                            adListener: RXBannerAdListener) {
        try {
            if (TextUtils.isEmpty(unitId)) {
                adListener.failure(RXAdInfo(unitId), RXError.EMPTY_UNIT_ID)
                return
            }
            val aClass = SdkBannerLoader::class.java
            (aClass.newInstance() as RXSdkAd).loadBanner(context, unitId, bidFloor, adListener)
        } catch (th: Throwable) {
            handleLoadFailure(th, MissingBannerLibraryCallback(adListener, unitId))
        }
    }

    override fun loadBanner(context: Context, unitId: String, adListener: RXBannerAdListener) {
        loadBanner(context, unitId, 0.0, adListener)
    }

    override fun loadInterstitial(unitId: String, adListener: RXInterstitialAdListener) {
        loadInterstitial(unitId, 0.0, adListener)
    }

    override fun loadNative(context: Context, unitId: String, requestNum: Int,
                            adListener: RXNativeAdListener) {
        loadNative(context, unitId, requestNum, 0.0, adListener)
    }

    override fun loadRewardVideo(unitId: String, adListener: RXRewardVideoAdListener) {
        loadRewardVideo(unitId, 0.0, adListener)
    }

    override fun loadSplash(unitId: String, timeout: Int, adListener: RXSplashAdListener) {
        loadSplash(unitId, timeout, 0.0, adListener)
    }

    /** Reports a missing ad module through [onFailure]; any other error is rethrown. */
    private fun handleLoadFailure(e: Throwable, onFailure: () -> Unit) {
        when (e) {
            is ClassNotFoundException,
            is NoClassDefFoundError -> onFailure()
            else -> throw e
        }
    }
}
