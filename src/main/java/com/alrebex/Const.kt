package com.alrebex

/**
 * SDK 全局开关与设备常量
 */
object Const {

    object Config {
        @JvmField
        var debug = false

        @JvmField
        var onlineDebug = false

        @JvmField
        var onlineThrowable = false
    }

    object Device {
        @JvmField
        var userAgent: String = System.getProperty("http.agent") ?: ""
    }
}
