package com.alrebex.ow.bus

import android.database.Observable
import com.alrebex.rcommonlib.tools.ThreadHelper

class RXObservable<V> : Observable<VersionedObserver<V>>() {
    private var version = 0
    private var latestValue: V? = null

    companion object {
        private val classLock = Any()
    }

    private val dispatchRunnable = Runnable {
        dispatchPending()
    }

    private val lock = Any()

    private var pendingValue: V? = null

    @Suppress("UNCHECKED_CAST")
    private fun dispatchPending() {
        val value: V?
        synchronized(lock) {
            value = pendingValue
            pendingValue = null
        }
        setValue(value as V)
    }

    fun setValue( value: V) {
        synchronized(mObservers) {
            version++
            latestValue = value
            for (observer in mObservers) {
                observer.mLastVersion = version
                observer.onChanged(value)
            }
        }
    }

    fun postValue( value: V?) {
        var needsPost = false
        synchronized(lock) {
            needsPost = pendingValue == null
            pendingValue = value
        }
        if (!needsPost) {
            return
        }
        ThreadHelper.post(dispatchRunnable)
    }

    fun post(value: V?) {
        postValue(value)
    }

    fun registerLatest( observer: VersionedObserver<V>) {
        super.registerObserver(observer)
        synchronized(mObservers) {
            observer.mLastVersion = version
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun registerObserver( observer: VersionedObserver<V>) {
        super.registerObserver(observer)
        synchronized(mObservers) {
            if (observer.mLastVersion < version) {
                observer.mLastVersion = version
                observer.onChanged(latestValue as V)
            }
        }
    }
}
