package com.alrebex.rcommonlib.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics

/**
 * 屏幕密度换算与设备标识
 */
object DensityUtils {

    private var displayMetrics: DisplayMetrics? = null

    fun init(context: Context) {
        displayMetrics = context.applicationContext.resources.displayMetrics
    }

    /**
     * 设备标识：品牌、型号与屏幕参数
     */
    fun getDeviceTag(): String {
        val metrics = displayMetrics
        return "${Build.BRAND}_${Build.MODEL}_${metrics?.widthPixels}x${metrics?.heightPixels}_${metrics?.densityDpi}"
    }

    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    fun getGaid(context: Context): String = DeviceInfo.getGoogleAdId(context)

    fun getAdId(context: Context): String = DeviceInfo.getGoogleAdId(context)
}
