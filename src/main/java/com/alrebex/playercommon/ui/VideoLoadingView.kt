package com.alrebex.playercommon.ui

import android.content.Context
import android.widget.FrameLayout
import com.alrebex.open.R

/**
 * 点击广告后跳转完成前的加载遮罩
 */
class VideoLoadingView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.roulax_view_video_loading, this)
        // the mask takes the clicks while the jump is running
        isClickable = true
    }
}
