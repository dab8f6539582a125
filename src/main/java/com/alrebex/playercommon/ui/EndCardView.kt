package com.alrebex.playercommon.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.rcommonlib.ext.loadCenterCropImage
import com.alrebex.rcommonlib.ext.loadRadiusImage
import com.alrebex.rcommonlib.view.StarLevelView
import com.alrebex.utils.ViewHelper

class EndCardView(private val activity: Activity, private val offer: OfferVideo, private val setting: Setting, private val callback: PlayerCallback?): FrameLayout(activity) {

    init {
        val layoutId = when(offer.endCardId) {
            104 -> {
                R.layout.roulax_activity_video_end_card_2
            }
            102 -> {
                R.layout.roulax_activity_video_end_card_3
            }
            else -> {
                R.layout.roulax_activity_video_end_card
            }
        }
        inflate(context, layoutId, this@EndCardView)
        setupEndCard()
    }

    private fun setupEndCard() {

        val close = findViewById<View>(R.id.roulax_video_end_card_close)
        ViewHelper.applyCloseButtonSetting(close, setting)
        close.setOnClickListener {
            onCloseClicked(it)
        }
        when(offer.endCardId) {
            101 -> {
                showEndCardImage()
                showOfferInfo()
            }
            102 -> {
                showEndCardImage()
                showOfferInfo()
            }
            103 -> {
                setBasicLayerVisible(false)
                showEndCardImage()
                showCta()
            }
            104 -> {
                showOfferInfo()
            }
            105 -> {
                setBasicLayerVisible(false)
                showEndCardImage()
                showCta()
            }
            106 -> {
                showEndCardImage()
                showOfferInfo()
            }
            107 -> {
                setBasicLayerVisible(false)
                showEndCardImage()
                showCta()
            }
            108 -> {
                setBasicLayerVisible(false)
                showEndCardImage()
                showCta()
            }
            109, 110 -> {
                findViewById<View>(R.id.roulax_video_end_card_info_layer).visibility = GONE
                showEndCardImage()
            }
            else -> {
                showEndCardContent()
            }
        }
        callback?.onEndCardShow(offer)
    }

    private fun onCloseClicked(view: View) {
        callback?.onAdClose(offer)
        activity.finish()
    }

    private fun showEndCardImage() {
        val image = findViewById<ImageView>(R.id.roulax_video_end_card_image)
        image.loadCenterCropImage(offer.endCard)
    }

    private fun showOfferInfo() {
        setBasicLayerVisible(true)
        val icon = findViewById<ImageView>(R.id.roulax_video_end_card_icon)
        icon.loadRadiusImage(offer.icon, 10F)
        val title = findViewById<TextView>(R.id.roulax_video_end_card_title)
        title.text = offer.title
        val desc = findViewById<TextView>(R.id.roulax_video_end_card_desc)
        desc.text = offer.desc
        val rating = findViewById<TextView>(R.id.roulax_video_end_card_star)
        rating.text = offer.rating.toString()
        val startView = findViewById<StarLevelView>(R.id.roulax_video_end_card_star_view)
        startView.setStarCount(offer.rating.toInt())
        showCta()
    }

    private fun showCta() {
        val cta = findViewById<TextView>(R.id.roulax_rv_end_card_cta)
        cta.text = offer.endCardCta
    }

    private fun setBasicLayerVisible(visible: Boolean) {
        findViewById<View>(R.id.roulax_video_end_card_offer_info)?.visibility = if (visible) VISIBLE else GONE
    }

    private fun showEndCardContent() {
        if (!offer.endCard.endsWith("jpg") &&
            !offer.endCard.endsWith("png")) {
            val webView = InteractiveView(activity, offer, callback)
            addView(webView)
        } else {
            showEndCardImage()
            if (offer.endCardCta.isEmpty()) {
                offer.endCardCta = "install"
            }
            showCta()
        }
    }
}
