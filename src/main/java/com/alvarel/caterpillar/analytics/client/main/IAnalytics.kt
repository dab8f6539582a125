package com.alvarel.caterpillar.analytics.client.main

import android.os.Bundle

interface IAnalytics {
    fun logEvent(key: String, data: Bundle)
    fun setUserProperty(key: String, value: String)
    fun setUserId(value: String)
    fun removeUserProperty(key: String)
    fun defaultParameters(value: Bundle)
    fun isInitialized(): Boolean
}
