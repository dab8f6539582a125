package com.alrebex.reward

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alrebex.open.R

class CloseAlertDialog(
    context: Context, alert: String?, private val onCancel: () -> Unit, private val onConfirm: () -> Unit
) : FrameLayout(context) {

    init {
        inflate(context, R.layout.roulax_dialog_video_close_alert, this)
        findViewById<View>(R.id.roulax_video_alert_content).setOnClickListener { onContentClick(it) }
        alert?.let { findViewById<TextView>(R.id.roulax_video_alert_text).text = it }
        findViewById<View>(R.id.roulax_video_alert_cancel).setOnClickListener { onCancelClick(it) }
        findViewById<View>(R.id.roulax_video_alert_confirm).setOnClickListener { onConfirmClick(it) }
    }

    private fun onContentClick(v: View) {}
    private fun onCancelClick(v: View) { onCancel() }
    private fun onConfirmClick(v: View) { onConfirm() }
}
