package com.alrebex.ow.core.offerreatin.job

import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.offerreatin.manager.RetainTimeManager

class RetainedOfferJob {

    private fun scheduleByTime(time: Long) {
        val currTime = System.currentTimeMillis()
        when {
            time > 24 * 30 -> RetainTimeManager.setRetainTime(currTime + 1000 * 60 * 60 * 12)
            time > 24 * 15 -> RetainTimeManager.setRetainTime(currTime + 1000 * 60 * 60 * 6)
            time > 60 -> RetainTimeManager.setRetainTime(currTime + 1000 * 60 * 60)
            else -> extendPacing(currTime)
        }
    }

    // Any offer with status 2 or 0 keeps the pacing short; otherwise it follows the reported time.
    fun processRetained(offerRetainedList: List<OfferRetained>, time: Long) {
        var shouldRetrySoon = false
        offerRetainedList.forEach { offerRetained ->
            val localCVOfferRetained = OfferRetainedCache.getOffer(offerRetained.offerId)
            if (localCVOfferRetained != null) {
                if (localCVOfferRetained.retained != offerRetained.retained ||
                    localCVOfferRetained.status != offerRetained.status
                ) {
                    saveOffer(offerRetained)
                }
                if (!shouldRetrySoon && (offerRetained.status == 2 || offerRetained.status == 0)) {
                    shouldRetrySoon = true
                }
            } else {
                saveOffer(offerRetained)
            }
        }

        if (shouldRetrySoon) {
            extendPacing(System.currentTimeMillis())
        } else {
            scheduleByTime(time)
        }
    }

    private fun saveOffer(offerRetained: OfferRetained) {
        OfferRetainedCache.cacheOffer(offerRetained)
    }

    private fun extendPacing(currTime: Long) {
        val retainTimeManager = RetainTimeManager
        val retainInterval = retainTimeManager.getRetainInterval()
        if ((retainTimeManager.getRetainTime() - currTime) > retainInterval) {
            retainTimeManager.setRetainTime(currTime + retainInterval)
        }
    }
}
