package com.alrebex.ow.core.manager

object AdUnitHolder {

    private var unitId: String = ""
    private var adType: String = ""

    fun setAdUnit(unitId: String, adType: String) {
        this.unitId = unitId
        this.adType = adType
    }

    fun getUnitId(): String = unitId

    fun getAdType(): String = adType
}
