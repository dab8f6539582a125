package com.alrebex.ow.bus

/**
 *
 * Describe : Message Bus
 */
object RXBus {

    private val observables = linkedMapOf<String, RXObservable<*, *>>()

    @Suppress("UNCHECKED_CAST")
    fun <T: VersionedObserver<V>, V> getObservable( key: String): RXObservable<T, V> {
        if (!observables.containsKey(key)) {
            observables[key] = RXObservable<T, V>()
        }
        return observables[key] as RXObservable<T, V>
    }
}
