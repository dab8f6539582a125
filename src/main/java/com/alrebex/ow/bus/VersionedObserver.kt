package com.alrebex.ow.bus

abstract class VersionedObserver<V> {
    abstract fun onChanged(data: V?)
    var mLastVersion: Int = 0
}
