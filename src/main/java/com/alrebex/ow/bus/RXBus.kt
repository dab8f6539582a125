package com.alrebex.ow.bus

/**
 *
 * Describe : Message Bus
 */
object RXBus {

    private val observables = linkedMapOf<String, RXObservable<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <V> getObservable( key: String): RXObservable<V> {
        if (!observables.containsKey(key)) {
            observables[key] = RXObservable<V>()
        }
        return observables[key] as RXObservable<V>
    }
}
