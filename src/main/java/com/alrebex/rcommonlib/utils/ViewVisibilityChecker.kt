/*
 * Runs the same single-edge visible-fraction test as View.isViewVisiblePercent, but as an object
 * method that takes the view and a required threshold. It returns false whenever
 * getLocalVisibleRect reports that no part of the view is visible.
 */
package com.alrebex.rcommonlib.utils

import android.graphics.Rect
import android.view.View

object ViewVisibilityChecker {
    fun isViewVisiblePercent(targetView: View,percent: Float):Boolean{
        var r = 0.0
        val rect = Rect()
        val isGetVisibleRectSuccess = targetView.getLocalVisibleRect(rect)
        return if (isGetVisibleRectSuccess){
            val viewHeight = targetView.height.toDouble()
            val viewWidth = targetView.width.toDouble()
            val rectLeft = rect.left.toDouble()
            val rectTop = rect.top.toDouble()
            val rectRight = rect.right.toDouble()
            var rectBottom = rect.bottom.toDouble()
            // With height 400, a rect.top of 100 gives 300/400 = 0.75, and an unclipped top with
            // rect.bottom 300 gives 300/400 = 0.75 too.
            r = if (
                rectLeft != 0.0) (viewWidth - rectLeft) / viewWidth
            else if (rectRight != viewWidth) rectRight / viewWidth
            else if (rectTop != 0.0) (viewHeight - rectTop) / viewHeight
            else if (rectBottom == viewHeight) 1.0
            else rectBottom / viewHeight

            // Strictly greater, so 0.75 against percent 0.75 is false.
            r > percent
        }else false
    }


}
