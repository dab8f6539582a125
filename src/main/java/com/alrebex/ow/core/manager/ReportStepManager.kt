/*
 * Each time the app returns to the foreground, compares TaskReporter's current report step with
 * the last one remembered and sends an ow_back_to_the_app event that says whether it changed.
 */
package com.alrebex.ow.core.manager

import com.alrebex.RAppLifecycleListener
import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.bean.ReportStepBean
import com.alrebex.track.TrackManager

object ReportStepManager {

    fun registerLifecycleListener() {
        SdkContextHolder.getInstance().addListener(AppForegroundListener())
    }

    /**
     * Last step seen as changed; it is shared across foreground events and starts empty, so the
     * first non-null step counts as a change.
     */
    private var reportStep: ReportStepBean? = null

    class AppForegroundListener : RAppLifecycleListener {

        override fun onForeground() {
            try {
                var diff = false
                val localStep = TaskReporter.getReportStep()
                if (localStep != null) {
                    // 尚无记录或记录与最新步骤不同时，更新记录
                    if (reportStep == null || (reportStep!!.offerId != localStep.offerId || reportStep!!.finishStep != localStep.finishStep)) {
                        diff = true
                        reportStep = localStep.copy()
                    }
                }
                // E.g. a remembered offer A at step 2 and a local offer A at step 3 sends 1, A, 3;
                // a null or unchanged step sends 0, an empty offer id and 0.
                TrackManager.getInstance().trackEvent(
                    "ow_back_to_the_app", mapOf(
                        "has_task_finished" to if (diff) 1 else 0,
                        "offer_id" to if (diff) reportStep?.offerId ?: "" else "",
                        "step" to if (diff) reportStep?.finishStep ?: 0 else 0
                    )
                )
            } catch (e: Exception) {
            }
        }

        override fun onBackground() {

        }
    }
}
