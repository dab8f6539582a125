package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.widget.BasePressBackDialog

class PhonePrizeSubmittedDialog(
    activity: FragmentActivity,
    private val onCheckPrizeClickListener: (PhonePrizeSubmittedDialog) -> Unit,
    private val onCloseListener: () -> Unit) :
    BasePressBackDialog(activity) {

    init {
        val prizeSubmitted = View.inflate(activity,
            R.layout.roulax_wall_dialog_prize_submitted, this)

        prizeSubmitted.setOnClickListener {

        }

        val close: ImageView = prizeSubmitted.findViewById<ImageView>(R.id.roulax_prize_submitted_close)
        close.setOnClickListener {
            dismiss()
        }

        val checkPrize: TextView = prizeSubmitted.findViewById<TextView>(R.id.roulax_prize_check)
        checkPrize.setOnClickListener {
            onCheckPrizeClickListener(this)
        }

        val submittedText: TextView = prizeSubmitted.findViewById<TextView>(R.id.roulax_prize_submitted_desc)
        submittedText.text = activity.getString(R.string.roulax_prize_phoneprize_submitted)
    }

    override fun dismiss() {
        onCloseListener()
        super.dismiss()
    }
}
