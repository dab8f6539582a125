/*
 * Decides whether a View counts as visible or large enough on screen. The visibility test reads
 * the view's locally visible rectangle and turns one clipped edge into a visible fraction. The
 * size test compares the view's width and height with fractions of the display's short and long
 * sides. ViewUtils only forwards to the visibility test.
 */
package com.alrebex.rcommonlib.utils

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View

fun View.isViewVisiblePercent(percent: Float = 0.66f):Boolean{
    var r = 0.0
    val rect = Rect()
    val isGetVisibleRectSuccess = this.getLocalVisibleRect(rect)
    return if (isGetVisibleRectSuccess){
        val viewHeight = this.height.toDouble()
        val viewWidth = this.width.toDouble()
        val rectLeft = rect.left.toDouble()
        val rectTop = rect.top.toDouble()
        val rectRight = rect.right.toDouble()
        var rectBottom = rect.bottom.toDouble()
        // Only the first clipped edge found is measured, in the order left, right, top, bottom.
        // For example, with width 200 and rect.left 50, the fraction is (200-50)/200 = 0.75.
        r = if (
            rectLeft != 0.0) (viewWidth - rectLeft) / viewWidth
        else if (rectRight != viewWidth) rectRight / viewWidth
        else if (rectTop != 0.0) (viewHeight - rectTop) / viewHeight
        else if (rectBottom == viewHeight) 1.0
        else rectBottom / viewHeight

        // The comparison is strict, so a fraction exactly equal to percent returns false.
        r > percent
    }else false
}

/**
 * 判断view是否达到一定比例
 * @param percent 比较比例
 * @return true，达到比较比例，
 */
fun View.isViewLargeOnScreen(percent: Float = 0.75f): Boolean {
    val viewWidth = width
    val viewHeight = height

    // 获取视图的真实方向
    val isViewInLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // 考虑到View可能有旋转，调整判断方向
    val isViewRotated = if (this.rotation % 180 > 0) !isViewInLandscape else isViewInLandscape

    // Sorting the two display sides makes screenWidth always the shorter side, whatever the
    // current orientation.
    val screenWidth = minOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    val screenHeight = maxOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

    val thresholdWidth: Int
    val thresholdHeight: Int

    // On a 1080x2400 display with percent 0.75, the thresholds are 810 wide by 1800 high, or 1800
    // by 810 when the flag is set.
    if (isViewRotated) {
        thresholdWidth = (screenHeight * percent).toInt()
        thresholdHeight = (screenWidth * percent).toInt()
    } else {
        thresholdWidth = (screenWidth * percent).toInt()
        thresholdHeight = (screenHeight * percent).toInt()
    }

    return viewWidth >= thresholdWidth && viewHeight >= thresholdHeight
}

/**
 * isVisibleOnScreen and isViewVisible use the default threshold of 0.66.
 */
object ViewUtils {

    fun isVisibleOnScreen(view: View): Boolean = view.isViewVisiblePercent()

    fun isViewVisible(view: View): Boolean = view.isViewVisiblePercent()

    fun getFullyVisiblePercentage(view: View, percent: Float): Boolean = view.isViewVisiblePercent(percent)
}
