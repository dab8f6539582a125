package com.alrebex

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Base of the flow-icon ads: registered as activity lifecycle callbacks while the icon is shown,
 * with empty methods so an ad overrides only what it watches.
 */
abstract class AbstractFlowIconAd : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
