package com.fentavio.appsprize.util

import android.util.Log

object Logger {
    private const val TAG = "AppsPrize"

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
