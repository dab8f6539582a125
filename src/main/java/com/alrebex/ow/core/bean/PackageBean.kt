package com.alrebex.ow.core.bean

data class PackageBean(
    var packageName: String,
    var observeEndTime: Long
)
