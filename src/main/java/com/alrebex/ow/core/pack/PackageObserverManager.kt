package com.alrebex.ow.core.pack

import android.content.IntentFilter
import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.pack.listener.PackageAddedListener
import com.alrebex.ow.core.pack.observer.PackageObserver
import com.alrebex.rcommonlib.utils.RXLogUtil

object PackageObserverManager {

    @Volatile
    private var initialized = false
    private val packageObserver: PackageObserver = PackageObserver()

    fun observePackage(
        packageName: String,
        observeEndTime: Long,
        onPackageAddedListener: PackageAddedListener
    ){
        packageObserver.observePackage(packageName, observeEndTime, onPackageAddedListener)
    }

    fun init() {
        if (initialized) {
            RXLogUtil.d("package observer has already been inited")
            return
        }
        initialized = true
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addDataScheme("package")
        SdkContextHolder.getInstance().context.registerReceiver(packageObserver, filter)
    }

    fun isInitialized(): Boolean {
        return initialized
    }
}
