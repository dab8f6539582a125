package com.alrebex.ow.mvp.view.fragment

import androidx.fragment.app.Fragment
import com.alrebex.ow.bus.RXBus
import com.alrebex.ow.bus.RXObservable
import com.alrebex.ow.bus.VersionedObserver

open class RXBusFragment : Fragment() {

    private val bus = LinkedHashMap<String, Any>()

    override fun onDestroy() {
        super.onDestroy()
        synchronized(bus) {
            bus.forEach {
                (it.value as RXObservable<*>).unregisterAll()
            }
        }
    }

    fun <T : VersionedObserver<V>, V> registerFragmentObserver(
        key: String,
        observe: T
    ) {
        val rxObservable = RXBus.getObservable<V>(key)
        synchronized(bus) {
            if (!bus.containsKey(key)) {
                bus[key] = rxObservable
            }
        }
        rxObservable.registerObserver(observe)
    }

    fun <T : VersionedObserver<V>, V> registerFragmentObserverStick(
        key: String,
        observe: T
    ) {
        val rxObservable = RXBus.getObservable<V>(key)
        synchronized(bus) {
            if (!bus.containsKey(key)) {
                bus[key] = rxObservable
            }
        }
        rxObservable.registerLatest(observe)
    }
}
