/*
 * Holds the conditions a task needs before it runs; every field defaults to no constraint, and
 * enabled defaults to true.
 */
package com.alrebex.trace.config

class TaskConstraints(
    val enabled: Boolean = true,

    /**
     * 网络状态约束
     */
    val requiresNetworkType: Int = 0,

    val requiresCharging: Boolean = false,
    val requiresDeviceIdle: Boolean = false,
    val requiresBatteryNotLow: Boolean = false,

    /**
     * 任务异常结束后自动重启
     */
    val restartAfterCrash: Boolean = false,
)
