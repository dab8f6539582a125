package com.alrebex.http

import android.content.Context

/**
 * 网络模块配置
 */
interface HttpConfig {
    val applicationContext: Context
    val isDebug: Boolean
}
