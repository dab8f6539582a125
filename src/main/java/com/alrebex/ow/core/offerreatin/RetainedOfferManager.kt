package com.alrebex.ow.core.offerreatin

import android.os.Handler
import android.os.HandlerThread
import com.alrebex.ow.api.RXWallState
import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.offerreatin.interceptor.RetainedPacingInterceptor
import com.alrebex.ow.core.offerreatin.job.RetainedOfferJob
import com.alrebex.ow.core.offerreatin.job.RetainedReportRequester
import com.alrebex.ow.rest.Interceptor
import com.alrebex.ow.rest.RealChain

class RetainedOfferManager {
    private val TAG = RetainedOfferManager::class.java.name

    private val reportRequester = RetainedReportRequester()
    private val retainedJob = RetainedOfferJob()
    private val handlerThread = HandlerThread(TAG)
    private val handler: Handler

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    private fun syncOffers(offerIds: List<String>) {
        RealChain(interceptors = createInterceptors(), completeCall = {
            reportRequester.requestReport(RXWallState.instance.userId,
                offerIds, onComplete = { offers, time ->
                    retainedJob.processRetained(offers, time)
                })
        }).proceed()

        scheduleRefresh()
    }

    fun scheduleRefresh(
        loopTime: Long = (RXWallState.instance.owSetting?.retainInterval?.toLong()
            ?: 5L) * 60 * 1000
    ) {
        handler.postDelayed({
            refreshRetained(loopTime)
        }, loopTime)
    }

    private fun refreshRetained(loopTime: Long) {
        val allOffers = OfferRetainedCache.getAllOffers()
        if (allOffers.isNotEmpty()) {
            syncOffers(allOffers.map { it.offerId })
        } else {
            scheduleRefresh(loopTime)
        }

    }

    private fun createInterceptors(): List<Interceptor> {
        return mutableListOf<Interceptor>().apply {
            add(RetainedPacingInterceptor())
        }
    }
}
