package com.alrebex.out.flowicon.interfaces

interface OnFlowIdelCallback {
    fun idelHandler()
}
