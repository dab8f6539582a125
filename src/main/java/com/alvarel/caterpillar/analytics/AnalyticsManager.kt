/*
 * Collects app analytics events, passes each one to a sender, and keeps a one-time background sync
 * job scheduled. The constructor starts initialize on an IO coroutine. initialize builds a session
 * report, prepares a WorkManager request that carries it, sets sessionId, hooks activity lifecycle
 * callbacks and records session_start. Until sessionId is set, logEvent drops events. After that,
 * each event is sent and the sync job is enqueued as unique work unless an earlier run is still
 * unfinished. Initializer.start builds the shared instance once from factory-made collaborators.
 */
package com.alvarel.caterpillar.analytics

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.alvarel.caterpillar.analytics.client.main.IAnalytics
import com.alvarel.caterpillar.analytics.implementation.scheduled_reader.EventSyncWork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnalyticsManager(
    private val application: Application,
    private val appKey: String,
    private val transformer: EventParamsBuilder,
    private val repo: EventSender,
    networkRepository: NetworkRepository,
    private val sharedPrefHelper: KeyValueStore,
    private val workerManager: WorkManager,
    alarmManager: AlarmScheduler
) : IAnalytics {
    /**
     * Whether this is initialized is the readiness signal read by logEvent and isInitialized.
     * initialize assigns it only after syncWorkRequest is built.
     */
    private lateinit var sessionId: String
    /**
     * Sending, work-state checks and initialization all run on this IO scope, so calling threads
     * are not blocked.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var syncWorkRequest: OneTimeWorkRequest? = null

    /**
     * Lifecycle events go through logEvent, so they get the same readiness check and sync
     * scheduling as caller events.
     */
    private val lifecycleCallbacks =
        ActivityLifecycleTracker { key, data ->
            logEvent(key, data)
        }

    private var defaultParameters: Bundle? = Bundle()
        set (value) { field = value }
    private var userProperties: Bundle? = Bundle()

    init {

        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // initialize runs asynchronously, so the constructor returns before sessionId exists.
        // Events logged in that window are lost.
        scope.launch {
            initialize()
        }
    }

    companion object {
        /**
         * instance stays null until Initializer.start runs. enabled is read by createReport during
         * initialize.
         */
        var instance : IAnalytics? = null
        var enabled = true
    }

    internal suspend fun initialize() {
        val context = application.applicationContext
        val sessionData = createReport(context, enabled, sharedPrefHelper)

        val sessionDetails = Gson().toJson(sessionData)
        val input =
            Data.Builder()
                .putString("session_details", sessionDetails)
                .putString("app_id", appKey)
                .build()

        // The request id is fixed to EventIdProvider.appUuid, and logEvent uses that same id to
        // look up the job's state.
        syncWorkRequest =
            OneTimeWorkRequest.Builder(EventSyncWork::class.java)
                .setId(EventIdProvider.appUuid)
                .setInputData(input)
                .build()

        sessionId = sessionData.sessionId
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // This calls recordEvent directly rather than logEvent, so session_start is sent without
        // scheduling a sync.
        recordEvent("session_start", Bundle().apply { putLong("at", System.currentTimeMillis()) })
        // first_open is recorded only when the store's hasId check passes, and the store is
        // cleared right after.
        if (sharedPrefHelper.hasId()) {
            recordEvent("first_open", Bundle().apply { putLong("at", System.currentTimeMillis()) })
            sharedPrefHelper.clear()
        }
    }

    object Initializer {
        fun start(application: Application, appId: String) {
            // Only the first call builds a manager. Later calls, even with a different appId,
            // leave the existing instance unchanged.
            if (instance == null) {
                val transformer = ParamsMapper.Factory.create()
                val repo = SignalWriter.Factory.create(application)
                val networkRepository = NetworkRepository.NetworkRepositoryFactory.create()
                val sharedPref = PreferencesStore.PreferencesStoreFactory.create(application)
                val manager = WorkManager.getInstance(application)
                val scheduler = AlarmScheduler(application)
                instance = AnalyticsManager(
                    application,
                    appId,
                    transformer,
                    repo,
                    networkRepository,
                    sharedPref,
                    manager,
                    scheduler
                )
            }
        }
    }

    override fun logEvent(key: String, data: Bundle) {
        // Events arriving before initialization are dropped, not queued.
        if (!::sessionId.isInitialized) {
            Log.e("HCMB_LOGGER", "Wait for SDK to initialize before sending events.")
            return
        }
        recordEvent(key, data)

        scope.launch {
            val workInfo = workerManager.getWorkInfoById(EventIdProvider.appUuid)
            // get() blocks this IO coroutine until the state is known. Any exception counts as no
            // status, which lets the job be scheduled.
            val workerStatus = try {
                workInfo.get()?.state
            } catch (e: Exception) {
                null
            }

            // A job that is ENQUEUED or RUNNING is left alone. One that is SUCCEEDED, FAILED or
            // CANCELLED reports isFinished and is enqueued again. The KEEP policy on the unique
            // name also stops a second copy while one is pending.
            if (workerStatus === null || workerStatus.isFinished) {
                val request = syncWorkRequest
                if (request != null) {
                    workerManager
                        .beginUniqueWork(
                            "483eec74-29f4-11ee-be56-0242ac120002",
                            ExistingWorkPolicy.KEEP,
                            request
                        )
                        .enqueue()
                }
            }
        }
    }

    /**
     * User properties are merged into every event recorded after this call.
     */
    override fun setUserProperty(key: String, value: String) {
        userProperties?.putString(key, value)
    }

    override fun setUserId(value: String) {
        userProperties?.putString("app_uid", value)
    }

    override fun removeUserProperty(key: String) {
        userProperties?.remove(key)
    }

    /**
     * User properties, event data and defaults are merged, with a null bundle replaced by an empty
     * one. Each send is its own launch on the IO dispatcher, so sends are not ordered relative to
     * each other.
     */
    private fun recordEvent(key: String, data: Bundle) {
        val params = transformer.buildEventParams(userProperties ?: Bundle(), data, defaultParameters ?: Bundle())
        scope.launch {
            repo.send(
                appKey,
                HoneycombSignal(key, sessionId, params as Map<String, Any>)
            )
        }
    }

    /**
     * This replaces the whole defaults bundle. It only affects events recorded afterward.
     */
    override fun defaultParameters(value: Bundle) {
        defaultParameters = value
    }

    /**
     * Returns true once initialize has reached the sessionId assignment.
     */
    override fun isInitialized(): Boolean {
        return if (!::sessionId.isInitialized) {
            false
        } else {
            true
        }
    }
}
