package com.alrebex.ow.utils

import com.alrebex.ow.core.manager.RiskStateManager

object RiskUtils {

    /** True when the backend marked this device as illegal (root, emulator, ...). */
    fun isRisky(): Boolean = RiskStateManager.getDeviceType() == RiskStateManager.TYPE_ILLEGAL

    fun checkRisk(): Boolean = isRisky()
}
