package com.alrebex.ow.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alrebex.open.R

class TaskStatusQuesView(activity: Activity, centerY: Int, offerStatus: Int) : FrameLayout(activity) {

    init {
        View.inflate(activity, R.layout.roulax_wall_layout_task_status_ques, this)
        val bg = findViewById<View>(R.id.roulax_wall_task_status_ques_bg)
        bg.translationY = centerY.toFloat()
        findViewById<TextView>(R.id.roulax_wall_task_status_ques_content).setText(
            if (offerStatus == 2) R.string.roulax_content_available else R.string.roulax_content_pending
        )
        setOnClickListener {
            (parent as ViewGroup?)?.removeView(this)
        }
    }
}
