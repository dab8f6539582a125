package com.alrebex.ow.flowicon.engine

import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.ow.flowicon.manager.template.RXFlowIconBaseTemplate

/**
 * Half-hides the offer-wall flow icon after the unit's half-hidden idle seconds; resuming lights it up again
 * (also named FlowEngineInput by its callers).
 */
class FlowIconEngine internal constructor(unitId: String, private val template: RXFlowIconBaseTemplate) {

    private val setting = SettingRepository.getSettingByUnitId(unitId) ?: SettingRepository.getDefaultOwFlowIconSetting()
    private val halfHide = Runnable { template.halfHidden() }
    private val lightUp = Runnable { template.light() }

    fun resume() {
        destroy()
        template.post(lightUp)
        if (setting.halfHidden > 0) {
            template.postDelayed(halfHide, setting.halfHidden * 1000L)
        }
    }

    fun pause() {
        destroy()
        template.post(lightUp)
    }

    fun destroy() {
        template.removeCallbacks(halfHide)
        template.removeCallbacks(lightUp)
    }
}
