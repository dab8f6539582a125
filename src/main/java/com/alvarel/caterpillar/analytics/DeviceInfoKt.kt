package com.alvarel.caterpillar.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.ads.identifier.AdvertisingIdClient
import androidx.work.await
import java.util.TimeZone
import java.util.UUID

suspend fun createReport(context: Context, allowAdvId: Boolean, store: KeyValueStore): SessionInfo {
    val appID = context.packageName
    val deviceLog = buildDeviceLog(context, allowAdvId, store)
    val geoLog = GeoLog(TimeZone.getDefault().displayName)

    @Suppress("DEPRECATION")
    val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
    val appInfo = AppInfo(info.versionCode, info.versionName ?: "", context.packageName)
    return SessionInfo.create(appID, deviceLog, geoLog, appInfo)
}

fun getOrCreateUuid(store: KeyValueStore): String {
    if (store.getId().isEmpty()) {
        val uuid = UUID.randomUUID().toString()
        store.saveId(uuid)
    }

    return store.getId()
}

suspend fun buildDeviceLog(context: Context, allowAdvId: Boolean, store: KeyValueStore): DeviceLog {
    val advId: String
    if (allowAdvId) {
        advId = runCatching {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context).await()
            adInfo.id
        }.getOrElse {
            getOrCreateUuid(store)
        }
    } else {
        advId = getOrCreateUuid(store)
    }
    val dm = Build.MANUFACTURER + "-" + Build.MODEL
    val os = Build.VERSION.RELEASE
    val osVersion = Build.VERSION.SDK_INT.toFloat()
    return DeviceLog(osVersion = osVersion, advId = advId, dm = dm, os = os)
}
