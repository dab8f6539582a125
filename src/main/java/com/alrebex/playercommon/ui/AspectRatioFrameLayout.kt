package com.alrebex.playercommon.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 根据视频宽高比显示的FrameLayout
 */
class AspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var videoAspectRatio = 0f
    set(value) {
        field = value
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (videoAspectRatio <= 0) {
            // not supported
            return
        }

        val width = measuredWidth
        val height = measuredHeight

        val aspectRatio = width / height.toFloat()
        val skew = videoAspectRatio / aspectRatio - 1
        if (Math.abs(skew) <= 0.01f) {
            // We're within the allowed tolerance.
            return
        }

        // We're either too wide or too tall.
        val (finalWidth, finalHeight) = when {
            skew > 0 -> width to (width / videoAspectRatio).toInt()
            else -> (height * videoAspectRatio).toInt() to height
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY))
    }

}
