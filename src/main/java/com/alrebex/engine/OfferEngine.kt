/*
 * Drives automatic reloading of one ad unit's offer. prepare arms a five-second timeout, starts
 * the request and tracks an event. The outcome comes back through onLoadSuccess or through
 * onEngineLoadFailed, which retries with backoff. A per-instance queue holds only the load
 * timeout. A queue shared by unitId through the companion map holds every delayed prepare from
 * show, click and retry. The arEnable setting gates scheduling for show, click and auto-show.
 */
package com.alrebex.engine

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.constants.AdState
import com.alrebex.core.BiddingAdController
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import java.util.concurrent.ConcurrentHashMap

/**
 *<pre>
 *  描述：引擎
 *</pre>
 */
abstract class OfferEngine<T: OfferBase>(curOffer: T):
    BiddingAdController(curOffer.unitId,0.0) {
    private var offer: T = curOffer
    private val unitId: String = curOffer.unitId
    /**
     * Rebuilt by each prepare, so every event between two prepares carries the same token.
     */
    private var requestToken = ""
    private val messageQueue: TaskQueue = TaskQueue.create(unitId)
    /**
     * Counts consecutive failed loads. It is reset to 0 on success and capped by the three-retry
     * check in onEngineLoadFailed.
     */
    private var retryCount = 0
    private var ready = false
    private var offerCallback: ((T) -> Unit)? = null
    /**
     * Label used inside event names such as rx_<label>_auto_load. Any ad type not listed here
     * yields unknown.
     */
    private val engineType by lazy {
        when  (getAdType()) {
            94 -> "rv"
            287 -> "inter"
            2 -> "banner"
            42 -> "native"
            4 -> "native_icon"
            5 -> "flow_icon"
            3 -> "splash"
            else -> "unknown"
        }
    }

    companion object {
        /**
         * Shared by all engines in the process and keyed by getEngineKey, so engines with the same
         * unitId schedule reloads on one queue.
         */
        private val queueMap: MutableMap<String, TaskQueue> = ConcurrentHashMap()
        fun getTempMap(): MutableMap<String, TaskQueue> = queueMap
    }

    private fun getEngineKey() = "r_$unitId"
    private fun getEngineQueue(): TaskQueue {
        val key = getEngineKey()
        if (!queueMap.containsKey(key)) {
            val queue = TaskQueue.create(key)
            queueMap[key] = queue
        }
        return queueMap[key] !!
    }

    // 定时器1：load超时
    private fun scheduleLoadTimeout() {
        // Fires after 5000 ms. If neither success nor failure has been recorded by then, the load
        // fails with AD_LOAD_TIMEOUT, which can start a retry.
        messageQueue.startDefault().postDelayed(5000L) { _, _ ->
            if (getLoadState() != AdState.SUCCESS && getLoadState() != AdState.FAILED) {
                onEngineLoadFailed(RXError.AD_LOAD_TIMEOUT)
            }
        }
    }

    // 定时器2：显示定时器
    fun scheduleShow() {
        if(isArDisabled()) {
            RXLogUtil.d("show start disable")
            return
        }

        // Drops any reload already pending on the shared queue, so only this one remains.
        cancelTimeout()
        // The delay is arEnable seconds. Values below 4 return early, so it is at least 4000 ms;
        // for example, arEnable 10 waits 10000 ms.
        getEngineQueue().startDefault()
            .postDelayed(getSetting().arEnable.toLong() * 1000) { _,_ ->
                prepare()
            }
    }

    /**
     * Cancels only the shared reload queue and leaves the per-instance load timeout running.
     */
    fun cancelTimeout() { getEngineQueue().cancelAll() }

    override fun prepare() {
        super.prepare()

        // Clearing the old timeout first keeps a stale timer from failing this new load.
        messageQueue.cancelAll()
        scheduleLoadTimeout()
        requestToken = buildRequestId()
        setLoadState(AdState.LOADING)

        requestFromServer()

        RXLogUtil.d("$engineType refresh engine load")

        val eventName = String.format("rx_%s_auto_load", engineType)
        val requestTimes = RequestTimesRepository.getRequestTimes(unitId)
        EventTracker.trackEvent(
            eventName,
            unitId,
            offer.templateId,
            offer.offerId,
            requestToken,
            requestTimes,
            mutableMapOf<String, Any>("retry_times" to retryCount)
        )
    }

    private fun isArDisabled(): Boolean = getSetting().arEnable < 4

    fun click() {
        if(isArDisabled()) {
            RXLogUtil.d("click start disable")
            return
        }

        cancelTimeout()
        // A click reloads after a fixed 1000 ms instead of the arEnable delay.
        getEngineQueue().startDefault()
            .postDelayed(1000) { _,_ ->
                prepare()
            }
    }

    protected fun getOffer() = offer

    protected fun getRequestToken() = requestToken

    fun isReady() = ready

    protected fun onLoadSuccess() {
        // Stops the load timeout so it cannot mark this successful load as failed.
        messageQueue.cancelAll()
        setLoadState(AdState.SUCCESS)
        retryCount = 0
        ready = true

        val eventName = String.format("rx_%s_auto_load_success", engineType)
        val requestTimes = RequestTimesRepository.getRequestTimes(unitId)
        EventTracker.trackEvent(
            eventName,
            unitId,
            offer.templateId,
            offer.offerId,
            requestToken,
            requestTimes
        )
    }

    fun onAutoShow(offer: OfferBase) {
        if (isArDisabled()) {
            RXLogUtil.d("notify auto show disable")
            return
        }
        RXLogUtil.d("on auto show")
        // The engine stays not ready until the next load succeeds.
        ready = false
        scheduleShow()
        // The resource update uses the argument, while the event below reports this engine's own
        // offer.
        OfferResourceRepository.updateResource(offer)
        val eventName = String.format("rx_%s_auto_show", engineType)
        EventTracker.trackEvent(
            eventName,
            unitId,
            this.offer.templateId,
            this.offer.offerId,
            requestToken,
            RequestTimesRepository.getRequestTimes(unitId)
        )
    }

    fun setOffer(offer: T) {
        this.offer = offer
    }

    protected fun setRequestToken(token: String) {
        this.requestToken = token
    }

    protected fun onEngineLoadFailed(error: RXError) {
        messageQueue.cancelAll()
        setLoadState(AdState.FAILED)

        RXLogUtil.d("on refresh engine request fail $error")
        RXLogUtil.d("retry times is $retryCount")

        // Backoff grows one second per attempt: counts 0, 1 and 2 wait 1000, 2000 and 3000 ms. At
        // 3 this path schedules nothing more.
        if (retryCount < 3) {
            RXLogUtil.d("delay ${retryCount + 1}s to reload")
            getEngineQueue().startDefault().postDelayed(
                ((retryCount + 1) * 1000).toLong()
            ) { _,_ ->
                RXLogUtil.d("now to reload")
                prepare()
            }
            retryCount++
        } else {
            RXLogUtil.d("greater than max retry times, cancel")
        }
        // Tracked whether or not a retry was scheduled.
        val eventName = String.format("rx_%s_auto_load_fail", engineType)
        EventTracker.trackEvent(
            eventName,
            unitId,
            offer.templateId,
            offer.offerId,
            requestToken,
            RequestTimesRepository.getRequestTimes(unitId),
            error.msg
        )
    }

    /**
     * Every controller error, whatever its tag, takes the same fail-and-retry path.
     */
    override fun onError(what: String, error: RXError) {
        onEngineLoadFailed(error)
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun setOfferCallback(callback: ((T) -> Unit)?) {
        offerCallback = callback
    }

    fun getOfferCallback(): ((T) -> Unit)? = offerCallback

    open fun release() {
        val key = getEngineKey()
        // Removing the shared queue means the next getEngineQueue call, from any engine with this
        // unitId, creates a new one.
        if (queueMap.containsKey(key)) {
            val queue = queueMap[key] !!
            queue.quit()
            queueMap.remove(key)
        }
    }
}
