package com.alrebex.rcommonlib.freeza

internal interface Openable {

    fun isReady(): Boolean
}
