package com.alrebex.ow.core.manager

import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.cache.repository.OfferRetainedRepository
import com.alrebex.rcommonlib.tools.ThreadHelper

object OfferRetainedCache {

    // 以 offerId 为键缓存留存任务
    private val offerCache = mutableMapOf<String, OfferRetained>()

    fun loadOffers(onComplete: () -> Unit) {
        ThreadHelper.runOnWorkerThread {
            OfferRetainedRepository.getAllOfferRetained().forEach { f -> offerCache[f.offerId] = f }
            onComplete.invoke()
        }
    }

    fun getAllOffers(): List<OfferRetained> {
        return offerCache.keys.map { offerCache[it]!! }
    }

    fun getOffer(offerId: String): OfferRetained? {
        return offerCache[offerId]
    }

    fun cacheOffer(offerRetained: OfferRetained) {
        offerCache[offerRetained.offerId] = offerRetained
        ThreadHelper.runOnWorkerThread {
            OfferRetainedRepository.saveOfferRetained(offerRetained)
        }
    }
}
