package com.alrebex.ow.mvp.view.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrebex.open.R
import com.alrebex.ow.mvp.model.entity.InAppPrizeBean
import com.alrebex.ow.widget.BasePressBackDialog
import com.alrebex.ow.widget.MaxHeightScrollView
import com.bumptech.glide.Glide

class InAppPrizeExchangeDialog(
    private val activity: FragmentActivity,
    private val inAppPrizeBean: InAppPrizeBean,
    private val onExchangeClickListener:(Dialog: InAppPrizeExchangeDialog)->Unit,
    private val onCloseListener: () -> Unit
): BasePressBackDialog(activity) {

    init {
        View.inflate(activity, R.layout.roulax_wall_dialog_inapp_prize_exchange, this).also {
            it.setOnClickListener(::ignoreClick)
            val closeIv = it.findViewById<ImageView>(R.id.roulax_inapp_prize_exchange_close)
            closeIv.setOnClickListener(::onCloseClicked)
            val btnExchange = it.findViewById<TextView>(R.id.roulax_inapp_prize_exchange_btn)
            btnExchange.setOnClickListener(::onExchangeClicked)

            val prizeIconIv = findViewById<ImageView>(R.id.roulax_inapp_prize_exchange_icon)
            Glide.with(prizeIconIv.context).load(inAppPrizeBean.img).into(prizeIconIv)

            val prizeTitleTv = findViewById<TextView>(R.id.roulax_inapp_prize_exchange_title)
            prizeTitleTv.text = inAppPrizeBean.name
            val prizeValueTv = findViewById<TextView>(R.id.roulax_inapp_prize_exchange_value)
            prizeValueTv.text = inAppPrizeBean.price.toString()

            val prizeDescSv = findViewById<MaxHeightScrollView>(R.id.roulax_inapp_prize_desc_sv)
            if (inAppPrizeBean.introduction.isEmpty()){
                prizeDescSv.visibility = ScrollView.GONE
            }else{
                prizeDescSv.visibility = ScrollView.VISIBLE
                prizeDescSv.findViewById<TextView>(R.id.roulax_inapp_prize_desc_text).also { descTv ->
                    descTv.text = Html.fromHtml(inAppPrizeBean.introduction)
                }
            }

        }

    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onExchangeClicked(view: View) {
        onExchangeClickListener.invoke(this)
    }

    override fun dismiss() {
        onCloseListener.invoke()
        super.dismiss()
    }

    // Consumes clicks on the background so they don't reach the views below
    private fun ignoreClick(view: View) {
    }



}
