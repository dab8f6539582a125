package com.alvarel.sdkone.offerwall

import android.content.Context
import android.os.Build

/** Collects the install's tracking data (reads the package manager: call it off the main thread). */
fun TrackingDataFetcher(context: Context, uniqueId: String?): Map<String, String> {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    return mapOf(
        "unique_id" to (uniqueId ?: ""),
        "package" to context.packageName,
        "app_version" to info.versionCode.toString(),
        "device" to Build.MANUFACTURER + " " + Build.MODEL,
        "os_version" to Build.VERSION.RELEASE,
    )
}
