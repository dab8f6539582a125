package com.alrebex.out

import android.content.Context
import com.alrebex.RXError
import com.alrebex.out.banner.RXBannerAd
import com.alrebex.out.flowicon.RXFlowIconAd
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.nativead.RXNativeAd
import com.alrebex.out.nativeicon.RXNativeIconAd
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd
import com.alrebex.out.ow.nativead.RXOWNativeAd
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.splash.RXSplashAd

/**
 * Defines the interface for RX Software Development Kit (SDK) ads.
 * It includes methods for loading different types of ads and listeners for ad events.
 */
interface RXSdkAd {

    /**
     * Loads a banner ad with specified unit ID.
     * @param context The context of the application.
     * @param unitId The unit ID of the ad.
     * @param adListener The listener for banner ad events.
     */
    fun loadBanner(context: Context, unitId: String, adListener: RXBannerAdListener)

    /**
     * Loads a banner ad with specified unit ID and bid floor.
     * @param context The context of the application.
     * @param unitId The unit ID of the ad.
     * @param bidFloor The bid floor of the ad.
     * @param adListener The listener for banner ad events.
     */
    fun loadBanner(context: Context, unitId: String, bidFloor: Double, adListener: RXBannerAdListener)

    /**
     * Loads a Native ad with specified unit ID and request num.
     * @param context The context of the application.
     * @param unitId The unit ID of the ad.
     * @param requestNum The request number of ads to fetched.
     * @param adListener The listener for native ad events.
     */
    fun loadNative(context: Context, unitId: String, requestNum: Int, adListener: RXNativeAdListener)

    /**
     * Loads a Native ad with specified unit ID, request num and bid floor.
     * @param context The context of the application.
     * @param unitId The unit ID of the ad.
     * @param requestNum The request number of ads to fetched.
     * @param bidFloor The bid floor of the ad.
     * @param adListener The listener for native ad events.
     */
    fun loadNative(context: Context, unitId: String, requestNum: Int, bidFloor: Double, adListener: RXNativeAdListener)

    /**
     * Loads a interstitial ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param adListener The listener for interstitial ad events.
     */
    fun loadInterstitial(unitId: String, adListener: RXInterstitialAdListener)

    /**
     * Loads a interstitial ad with specified unit ID and bid floor.
     * @param unitId The unit ID of the ad.
     * @param bidFloor The bid floor of the ad.
     * @param adListener The listener for interstitial ad events.
     */
    fun loadInterstitial(unitId: String, bidFloor: Double, adListener: RXInterstitialAdListener)

    /**
     * Loads a Native Icon Ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param adListener The listener for Native Icon ad events.
     */
    fun loadNativeIcon(unitId: String, adListener: RXNativeIconAdListener)

    /**
     * Loads a FlowIcon Ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param adListener The listener for FlowIcon ad events.
     */
    fun loadFlowIcon(unitId: String, adListener: RXFlowIconAdListener)

    /**
     * Loads a Startup ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param timeout Time interval for loading Splash Ad.
     * @param adListener The listener for splash ad events.
     */
    fun loadSplash(unitId: String, timeout: Int, adListener: RXSplashAdListener)

    /**
     * Loads a Startup ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param timeout Time interval for loading Splash Ad.
     * @param bidFloor The bid floor of the ad.
     * @param adListener The listener for splash ad events.
     */
    fun loadSplash(unitId: String, timeout: Int, bidFloor: Double, adListener: RXSplashAdListener)

    /**
     * Loads a Reward Video ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param adListener The listener for reward ad events.
     */
    fun loadRewardVideo(unitId: String, adListener: RXRewardVideoAdListener)

    /**
     * Loads a Reward Video ad with specified unit ID.
     * @param unitId The unit ID of the ad.
     * @param bidFloor The bid floor of the ad.
     * @param adListener The listener for reward ad events.
     */
    fun loadRewardVideo(unitId: String, bidFloor: Double, adListener: RXRewardVideoAdListener)

    fun loadOWNativeIcon(unitId: String, adListener: RXOWNativeIconAdListener)

    fun loadOWNative(context: Context, unitId: String, requestNum: Int, adListener: RXOWNativeAdListener)

    fun loadOWFlowIcon(unitId: String, adListener: RXOWFlowIconAdListener)

    /**
     * Interface for handling events related to splash ads.
     */
    interface RXSplashAdListener {
        /**
         * Called when the splash ad is successfully loaded.
         * @param adInfo The ad information.
         * @param splashAd The loaded splash ad.
         */
        fun success(adInfo: RXAdInfo, splashAd: RXSplashAd)

        /**
         * Called when the splash ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)

        /**
         * Called when the splash ad times out.
         * @param adInfo The ad information.
         */
        fun timeout(adInfo: RXAdInfo)
    }

    /**
     * Interface for handling events related to banner ads.
     */
    interface RXBannerAdListener {
        /**
         * Called when the banner ad is successfully loaded.
         * @param adInfo The ad information.
         * @param bannerAd The loaded banner ad.
         */
        fun success(adInfo: RXAdInfo, bannerAd: RXBannerAd)

        /**
         * Called when the banner ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to native ads.
     */
    interface RXNativeAdListener {
        /**
         * Called when the native ads are successfully loaded.
         * @param adInfo The ad information.
         * @param nativeAdList The loaded native ad.
         */
        fun success(adInfo: RXAdInfo, nativeAdList: List<RXNativeAd>)

        /**
         * Called when the native ads fail to load.
         * @param adInfo The ad information.
         * @param errorList The errorList encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, errorList: List<RXError>)
    }

    /**
     * Interface for handling events related to interstitial ads.
     */
    interface RXInterstitialAdListener {
        /**
         * Called when the interstitial ad is successfully loaded.
         * @param adInfo The ad information.
         * @param interAd The loaded interstitial ad.
         */
        fun success(adInfo: RXAdInfo, interAd: RXInterstitialAd)

        /**
         * Called when the interstitial ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to native icon ads.
     */
    interface RXNativeIconAdListener {
        /**
         * Called when the native icon ad is successfully loaded.
         * @param adInfo The ad information.
         * @param nativeIconAd The loaded native icon ad.
         */
        fun success(adInfo: RXAdInfo, nativeIconAd: RXNativeIconAd)

        /**
         * Called when the native icon ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to flow icon ads.
     */
    interface RXFlowIconAdListener {
        /**
         * Called when the flow icon ad is successfully loaded.
         * @param adInfo The ad information.
         * @param flowIconAd The loaded flow icon ad.
         */
        fun success(adInfo: RXAdInfo, flowIconAd: RXFlowIconAd)

        /**
         * Called when the flow icon ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to reward video ads.
     */
    interface RXRewardVideoAdListener {
        /**
         * Called when the reward video ad is successfully loaded.
         * @param adInfo The ad information.
         * @param rewardVideoAd The loaded reward video ad.
         */
        fun success(adInfo: RXAdInfo, rewardVideoAd: RXRewardVideoAd)

        /**
         * Called when the reward video ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to native Icon ads.
     */
    interface RXOWNativeIconAdListener {
        /**
         * Called when the native icon ad is successfully loaded.
         * @param adInfo The ad information.
         * @param nativeIconAd The loaded native icon ad.
         */
        fun success(adInfo: RXAdInfo, nativeIconAd: RXOWNativeIcon)

        /**
         * Called when the native icon ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }

    /**
     * Interface for handling events related to Native ads.
     */
    interface RXOWNativeAdListener {
        /**
         * Called when the Native ad is successfully loaded.
         * @param adInfo The ad information.
         * @param nativeAdList The loaded Native ad.
         */
        fun success(adInfo: RXAdInfo, nativeAdList: List<RXOWNativeAd>)

        /**
         * Called when the Native ad fails to load.
         * @param adInfo The ad information.
         * @param errorList The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, errorList: List<RXError>)
    }

    /**
     * Interface for handling events related to flow icon ads.
     */
    interface RXOWFlowIconAdListener {
        /**
         * Called when the flow icon ad is successfully loaded.
         * @param adInfo The ad information.
         * @param flowIconAd The loaded flow icon ad.
         */
        fun success(adInfo: RXAdInfo, flowIconAd: RXOWFlowIconAd)

        /**
         * Called when the flow icon ad fails to load.
         * @param adInfo The ad information.
         * @param error The error encountered during loading.
         */
        fun failure(adInfo: RXAdInfo, error: RXError)
    }
}
