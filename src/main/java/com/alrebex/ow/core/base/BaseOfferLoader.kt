/*
 * Loads one offer unit with a five-second timeout and up to three delayed retries. Each loader
 * owns a private queue for its timeout. The request and its retries run on an engine queue kept in
 * a shared static map under the unit id, so loaders of the same unit share it. startRequest posts
 * requestOffer, which marks LOADING and calls the server. Errors reach handleError, which sets
 * FAILED and schedules the next attempt, while resetRetry marks SUCCESS and clears the retry
 * count.
 */
package com.alrebex.ow.core.base

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWBase
import com.alrebex.constants.AdState
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import java.util.concurrent.ConcurrentHashMap

abstract class BaseOfferLoader<T: OfferOWBase>(
    curOffer: T, offerCallback: ((cb: T) -> Unit)? = null
): BaseOfferWall(curOffer.unitId) {
    protected var offer: T = curOffer

    protected var offerCallback: ((cb: T) -> Unit)? = offerCallback

    private val adUnitId: String = curOffer.unitId
    /**
     * Holds only the pending timeout, so cancelAll here drops the timeout without touching
     * requests queued on the engine queue.
     */
    private var queue: TaskQueue = TaskQueue.create(adUnitId)

    protected var requestId = ""

    private var retryCount = 0

    private fun buildEngineKey(): String {
        return "r_${adUnitId}"
    }

    /**
     * Creates the engine queue on first use and returns that same queue on later calls for this
     * unit id.
     */
    private fun getEngineQueue(): TaskQueue {
        val engineKey = buildEngineKey()
        if (!engineQueues.containsKey(engineKey)) {
            engineQueues[engineKey] = TaskQueue.create(engineKey)
        }
        return engineQueues[engineKey]!!
    }

    private val styleName: String by lazy {
        when (getAdType()) {
            15 -> "ow_flowicon"

            14 -> "ow_native_icon"

            16 -> "ow_native"

            else -> "unknown"
        }
    }

    // fails the request when it is neither finished nor failed after 5 seconds
    private fun startTimeout() {
        queue.startDefault().postDelayed(5000L) { _, _ ->
            if (getLoadState() != AdState.SUCCESS && getLoadState() != AdState.FAILED) {
                handleError(RXError.AD_LOAD_TIMEOUT)
            }
        }
    }

    // retries up to 3 times, waiting one second longer each time
    protected fun handleError(error: RXError) {
        queue.cancelAll()
        setLoadState(AdState.FAILED)
        if (retryCount < 3) {
            // The delay uses the count before the increment, giving waits of 1000, 2000 and then
            // 3000 ms; after the third retry no further attempt is posted.
            getEngineQueue().startDefault().postDelayed((retryCount + 1) * 1000L) { _, _ ->
                requestOffer()
            }
            ++retryCount
        }
    }

    /**
     * Quits and removes the shared engine queue, which also stops it for any other loader of the
     * same unit id; this loader's timeout queue is left as is.
     */
    fun release() {
        val engineKey = buildEngineKey()
        if (engineQueues.containsKey(engineKey)) {
            engineQueues[engineKey]!!.quit()
            engineQueues.remove(engineKey)
        }
    }

    protected fun resetRetry() {
        queue.cancelAll()
        setLoadState(AdState.SUCCESS)
        retryCount = 0
    }

    fun startRequest() {
        // Clears pending engine tasks, including any scheduled retry, so only this new attempt
        // runs.
        cancelRequest()
        getEngineQueue().startDefault().post { _, _ ->
            requestOffer()
        }
    }

    fun cancelRequest() {
        getEngineQueue().cancelAll()
    }

    /**
     * Drops the old timeout before posting a fresh one, so each attempt gets a full five seconds;
     * the base requestOffer is not called on this path.
     */
    override fun requestOffer() {
        queue.cancelAll()
        startTimeout()
        requestId = generateSessionId()
        super.setLoadState(AdState.LOADING)
        requestFromServer()
    }

    companion object {
        private val engineQueues: MutableMap<String, TaskQueue> = ConcurrentHashMap()

        val tempMap: Map<String, TaskQueue>
            get() = engineQueues
    }

    override fun onError(what: String, error: RXError) {
        handleError(error)
    }

    override fun onSettingLoaded() {
    }
}
