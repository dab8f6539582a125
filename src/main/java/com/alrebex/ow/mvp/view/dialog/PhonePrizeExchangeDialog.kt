package com.alrebex.ow.mvp.view.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.PhonePrize
import com.alrebex.ow.widget.BasePressBackDialog
import com.bumptech.glide.Glide

class PhonePrizeExchangeDialog(
    activity: FragmentActivity,
    private val phonePrizeBean: PhonePrize,
    private val onExchangeClickListener: (PhonePrizeExchangeDialog) -> Unit,
    private val onCloseListener: () -> Unit) :
    BasePressBackDialog(activity) {

    init {
        val phonePrizeExchange = View.inflate(activity,
            R.layout.roulax_wall_dialog_phone_prize_exchange, this)

        phonePrizeExchange.setOnClickListener {

        }

        val close: ImageView = phonePrizeExchange.findViewById<ImageView>(R.id.roulax_phone_prize_exchange_close)
        close.setOnClickListener {
            dismiss()
        }

        val exchange: TextView = phonePrizeExchange.findViewById<TextView>(R.id.roulax_phone_prize_exchange_btn)
        exchange.setOnClickListener {
            onExchangeClickListener(this)
        }
        val icon: ImageView = phonePrizeExchange.findViewById<ImageView>(R.id.roulax_phone_prize_exchange_icon)
        Glide.with(icon.context)
            .load(phonePrizeBean.img)
            .into(icon)
        val value: TextView = phonePrizeExchange.findViewById<TextView>(R.id.roulax_phone_prize_exchange_value)
        value.text = phonePrizeBean.price.toString()
    }

    override fun dismiss() {
        onCloseListener()
        super.dismiss()
    }
}
