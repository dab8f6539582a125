package com.alrebex.ow.core

object RequestType {
    const val typeOne = 1

    const val typeTwo = 2
}
