package com.alrebex.rcommonlib.utils

import android.content.Context
import android.os.Build
import com.alrebex.rcommonlib.tools.ThreadHelper
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设备与应用信息
 */
object DeviceInfo {

    @Volatile
    private var googleAdId: String = ""
    private val fetchingAdId = AtomicBoolean(false)

    fun getDeviceOSVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getAppVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: Exception) {
        0
    }

    /**
     * 屏幕方向：1 竖屏，2 横屏（Configuration.ORIENTATION_*）
     */
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    fun getBrand(): String = Build.BRAND ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    /**
     * Google 广告 ID：返回已获取的值，未获取时在后台线程向 Google Play 服务查询（宿主未集成时为空）
     */
    fun getGoogleAdId(context: Context): String {
        if (googleAdId.isEmpty() && fetchingAdId.compareAndSet(false, true)) {
            val appContext = context.applicationContext
            ThreadHelper.execute {
                try {
                    val client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    val info = client.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, appContext)
                    googleAdId = info?.javaClass?.getMethod("getId")?.invoke(info) as? String ?: ""
                } catch (e: Throwable) {
                    RXLogUtil.d("get google ad id failed: $e")
                } finally {
                    fetchingAdId.set(false)
                }
            }
        }
        return googleAdId
    }

    fun getLanguage(): String = Locale.getDefault().language

    fun getTimeZone(): String = TimeZone.getDefault().id

    fun getDisplay(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
