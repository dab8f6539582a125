package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.widget.BasePressBackDialog

class PhonePrizeNumberConfirmDialog(
    activity: FragmentActivity,
    private val phonePrizeBean: PhonePrize,
    private val onConfirmClickListener: (PhonePrizeNumberConfirmDialog, String) -> Unit) :
    BasePressBackDialog(activity) {

    init {
        val phonePrizeNumberConfirm = View.inflate(activity,
            R.layout.roulax_wall_dialog_phone_prize_numberedit, this)

        phonePrizeNumberConfirm.setOnClickListener {

        }

        val confirm: TextView = phonePrizeNumberConfirm.findViewById<TextView>(R.id.roulax_phone_prize_number_edit_btn)
        confirm.setOnClickListener {
            val phoneNumber = phonePrizeNumberConfirm.findViewById<EditText>(R.id.roulax_phone_prize_number_edit).text
            onConfirmClickListener(this, phoneNumber.toString())
        }

        val prefix: TextView = phonePrizeNumberConfirm.findViewById<TextView>(R.id.roulax_phone_prize_number_pref_value)
        prefix.text = "+" + phonePrizeBean.phonePref
    }

}
