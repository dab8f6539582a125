package com.alrebex.rcommonlib.ext

import android.content.Context

/**
 * dp 与 px 换算
 */
object DimensionExt {

    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)
}

fun Context.dp2Px(dp: Float): Int = DimensionExt.dpToPx(this, dp)

fun Context.dipToPixels(dp: Float): Int = DimensionExt.dpToPx(this, dp)
