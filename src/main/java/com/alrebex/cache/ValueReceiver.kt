/*
 * Declares a one-method generic callback through which a value of type T is handed over.
 */
package com.alrebex.cache

interface ValueReceiver<T> {
    fun deliver(data: T)
}
