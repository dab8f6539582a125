package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.widget.BasePressBackDialog

class PhonePrizeNumberSecConfirmDialog(
    activity: FragmentActivity,
    private val phonePrizeBean: PhonePrize,
    private val onConfirmClickListener: (PhonePrizeNumberSecConfirmDialog) -> Unit,
    private val onCloseListener: () -> Unit) :
    BasePressBackDialog(activity) {

    init {
        val phonePrizeNumberConfirm = View.inflate(activity,
            R.layout.roulax_wall_dialog_phone_prize_numberconfirm, this)

        phonePrizeNumberConfirm.setOnClickListener {

        }

        val confirm: TextView = phonePrizeNumberConfirm.findViewById<TextView>(R.id.roulax_phone_prize_number_confirm)
        confirm.setOnClickListener {
            onConfirmClickListener(this)
        }

        val cancel: TextView = phonePrizeNumberConfirm.findViewById<TextView>(R.id.roulax_phone_prize_number_confirm_text)
        cancel.text = "+" + phonePrizeBean.phonePref + " " + phonePrizeBean.remark

        val prefix: TextView = phonePrizeNumberConfirm.findViewById<TextView>(R.id.roulax_phone_prize_number_cancel)
        prefix.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        onCloseListener()
        super.dismiss()
    }
}
