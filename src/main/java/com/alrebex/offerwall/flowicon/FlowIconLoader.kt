/*
 * Loads a flow-icon offer for one unit once settings are available. It first checks SDK
 * initialisation and the user id, then rejects overlapping loads. After that it serves a
 * still-effective cached offer or requests one from the server and stores a valid response. Either
 * way the offer's preload image is fetched on a background thread. Its callback hands the listener
 * a FlowIconAdImpl that is shared per unit id through a static map and refreshed with the latest
 * offer and request key. Every failure sets the state to FAILED and reports through the same
 * listener.
 */
package com.alrebex.offerwall.flowicon

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.repository.OWFlowIconRepository
import com.alrebex.constants.AdState
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.base.BaseOfferWall
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.alrebex.rcommonlib.tools.ThreadHelper
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class FlowIconLoader(unitId: String, private val listener: RXSdkAd.RXOWFlowIconAdListener) : BaseOfferWall(unitId) {

    /**
     * Kept as a property because the constructor parameter is not one; it also serves as the key
     * into loaderCache.
     */
    private val unitId16: String = unitId

    /**
     * A single RXAdInfo is reused for every success and failure report from this loader.
     */
    private val adInfo by lazy {
        RXAdInfo(unitId16)
    }

    private var requestKey: String = ""

    override fun onSettingLoaded() {
        // A new key is made on every settings load, before any check, so even attempts that fail
        // get a fresh one.
        requestKey = generateSessionId()

        if (!RXSDK.isInitialized()) {
            notifyFailure(RXError.NOT_INITIALIZED)
            return
        }

        val userId = RXWallState.getInstance().getUserId()
        if (userId.isEmpty()) {
            notifyFailure(RXError.OW_USER_ID_IS_NULL)
            return
        }

        // Only a load that is still LOADING is refused; a SUCCESS or FAILED state allows a new
        // attempt.
        when (loadState) {
            // 3 marks a request that is still in progress
            AdState.LOADING -> {
                notifyFailure(RXError.AD_REQUESTING)
            }
            else ->{
                loadState = AdState.LOADING
                // A cached offer skips the server round trip entirely.
                val cachedOffers = OWFlowIconRepository.getEffectiveOfferByUnitId(setting, unitId16)
                if (cachedOffers != null) {
                    loadOffer(cachedOffers, true)
                } else {
                    requestFromServer()
                }
            }
        }
    }

    override fun onError(what: String, error: RXError) {
        notifyFailure(error)
    }

    override fun onSuccess(what: String, json: String) {
        val offerWallInfo = OfferOWFlowIcon().apply {
            // JSONObject throws on malformed text, so a bad body fails here before any validation.
            parseJson(unitId16, JSONObject(json))
        }

        // Invalid offers are reported as AD_ERROR_OFFER and never stored.
        if (!offerWallInfo.isParamsValid) {
            notifyFailure(RXError.AD_ERROR_OFFER)
            return
        }

        // The offer is stored first, and the repository's returned copy is the one that gets
        // loaded.
        val offerInfo = OWFlowIconRepository.addOfferAndGet(offerWallInfo)
        loadOffer(offerInfo!!, false)
    }

    private fun loadOffer(offer: OfferOWFlowIcon, isCache: Boolean) {
        // SUCCESS is set before the image is fetched, so a new load may begin while the image is
        // still loading.
        loadState = AdState.SUCCESS
        ThreadHelper.execute{
            preloadImage(offer, loader = this)
        }
    }



    /**
     * A function object handed to ImageLoadExt and invoked with a success flag when the image load
     * finishes.
     */
    private class LoadCallback(
        private val loader: FlowIconLoader,
        private val offer: OfferOWFlowIcon) :
        (Boolean) -> Unit {

        override fun invoke(success: Boolean) {
            val flowIconAdImpl:FlowIconAdImpl

            // The first callback for a unit creates the ad; later ones reuse it, so listeners get
            // the same instance with offer and requestId overwritten.
            if(!loaderCache.containsKey(loader.unitId16)){
                loaderCache.put(loader.unitId16,FlowIconAdImpl(loader.unitId16))
                flowIconAdImpl= loaderCache[loader.unitId16]!!
            }else{
                flowIconAdImpl=  loaderCache[loader.unitId16]!!
            }

            flowIconAdImpl.offer = offer
            flowIconAdImpl.requestId = loader.requestKey
            loader.listener.success(loader.adInfo, flowIconAdImpl)
        }
    }

    private fun notifyFailure(rxError: RXError) {
        // Leaving LOADING here lets the next attempt run instead of being refused as
        // AD_REQUESTING.
        loadState = AdState.FAILED
        listener.failure(adInfo, rxError)
    }

    override fun getAdType(): Int {
        return 15
    }

    companion object {

        private fun preloadImage(offer: OfferOWFlowIcon, loader: FlowIconLoader) {
            val imgUrl = offer.preloadImageUrl
            ImageLoadExt.loadImage(imgUrl, SdkContextHolder.getInstance().context,
                LoadCallback(
                    loader,offer
                )
            )
        }

        /**
         * Keyed by unit id and shared by every loader instance, so ads outlive the loader that
         * made them.
         */
        private val loaderCache:MutableMap<String,FlowIconAdImpl> =ConcurrentHashMap()
    }
}
