package com.alrebex.constants

object StatusCodes {

    const val FIRST = 1

    const val SECOND = 2

    const val THIRD = 3

}
