package com.alrebex.cache

interface ValueCallback2<T> {
    fun deliver(data: T)
}
