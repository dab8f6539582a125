package com.alrebex.ow.core.bean

data class TimeLimitBean(
    var globalAvailableTime: Long,
    var countdown: Long,
    var tasksAvailableTime: List<TaskAvailableTimeBean>
)
