/*
 * Sends debug and error messages to the Android log under one fixed tag prefix, with an optional
 * suffix appended to it.
 */
package com.alrebex.rcommonlib.utils

import android.util.Log

object RXLogUtil {
    private const val TAG_PREFIX = "Roulax_SDK"
    fun d(msg: Any?, tag: String = ""){
        Log.d(TAG_PREFIX+tag,msg.toString())
    }
    fun e(msg: Any?, tag: String = ""){
        Log.e(TAG_PREFIX+tag,msg.toString())
    }
}
