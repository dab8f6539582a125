package com.alrebex.ow.mvp.model.constants

object TaskStatus {
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
}
