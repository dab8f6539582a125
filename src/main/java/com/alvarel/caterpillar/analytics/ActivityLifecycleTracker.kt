/*
 * Turns the platform's activity lifecycle callbacks into analytics events sent through the
 * injected logEvent function. Each event carries the activity's localClassName under
 * "screen_class".
 */
package com.alvarel.caterpillar.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker(logEvent: LogEventLambda) : Application.ActivityLifecycleCallbacks {
    /**
     * The constructor argument is held as a plain (String, Bundle) -> Unit so every callback can
     * invoke it directly.
     */
    private val logEvent: (String, Bundle) -> Unit = logEvent

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A new Bundle per callback keeps each event's parameters separate from every other
        // event's.
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_created",bundle)
    }
    override fun onActivityStarted(activity: Activity) {
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_started",bundle)
    }
    override fun onActivityResumed(activity: Activity) {
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_resumed",bundle)
    }
    override fun onActivityPaused(activity: Activity) {
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_paused",bundle)
    }
    override fun onActivityStopped(activity: Activity) {
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_stopped",bundle)
    }
    /**
     * Saving instance state emits nothing, so only six of the seven callbacks produce events.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        val bundle=Bundle()
        bundle.putString("screen_class",activity.localClassName)
        logEvent("activity_destroyed",bundle)
    }
}
