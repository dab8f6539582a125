package com.alrebex.ow.core.manager

object FlagHolder {

    private var flag = false

    fun getFlag(): Boolean {
        return flag
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }
}
