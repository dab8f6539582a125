package com.alrebex.ow.core.pack.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alrebex.ow.core.bean.PackageBean
import com.alrebex.ow.core.pack.listener.PackageAddedListener

class PackageObserver : BroadcastReceiver() {

    private val listeners = linkedMapOf<PackageBean, PackageAddedListener>()

    private fun notifyPackageAdded(packageName: String) {
        val keys = listeners.keys
        val it: Iterator<PackageBean>? = keys.iterator()
        while (it?.hasNext() == true) {
            val packageBean = it.next()
            if (packageBean.packageName == packageName && packageBean.observeEndTime >= System.currentTimeMillis()) {
                listeners[packageBean]!!.onPackageAdded(packageName)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_PACKAGE_ADDED) {
            val packageName = intent.data?.schemeSpecificPart
            packageName?.let { notifyPackageAdded(it) }
        }
    }

    fun observePackage(
        packageName: String,
        observeEndTime: Long,
        onPackageAddedListener: PackageAddedListener
    ) {
        // Only one observation per package name is kept
        val it = listeners.entries.iterator()
        while (it.hasNext()) {
            if (it.next().key.packageName == packageName) {
                it.remove()
            }
        }
        listeners[PackageBean(packageName, observeEndTime)] = onPackageAddedListener
    }
}
