package com.alrebex.ow.core.bean

enum class UsageStatus {
    FOREGROUND,
    BACKGROUND
}
