package com.alrebex.flowicon.engine

import com.alrebex.cache.database.entity.Setting
import com.alrebex.flowicon.manager.template.RXFlowIconBaseTemplate

/** Half-hides the flow icon after [Setting.halfHidden] idle seconds; any restart lights it up again. */
class FlowIconHideEngine(unitId: String, private val setting: Setting, private val template: RXFlowIconBaseTemplate) {

    private val halfHide = Runnable { template.halfHidden() }
    private val lightUp = Runnable { template.light() }

    fun startTimer() {
        release()
        template.post(lightUp)
        if (setting.halfHidden > 0) {
            template.postDelayed(halfHide, setting.halfHidden * 1000L)
        }
    }

    fun stopTimer() {
        release()
        template.post(lightUp)
    }

    fun release() {
        template.removeCallbacks(halfHide)
        template.removeCallbacks(lightUp)
    }
}
