package com.alrebex.interstitial

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.open.R
import com.alrebex.playercommon.business.PlayerCallback
import com.alrebex.playercommon.ui.BaseVideoActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alrebex.utils.ViewHelper

class RXInterstitialActivity : BaseVideoActivity() {
    private var adImpl: InterstitialAdImpl? = null
    
    private val unitSetting: Setting by lazy {
        SettingRepository.getSettingByUnitId(unitId)
            ?: SettingRepository.getDefaultIvSetting()
    }

    override fun getPlayCallback(): PlayerCallback? = adImpl?.eventHandler

    override fun getOfferVideo(): OfferVideo? {
        val offer = InterstitialRepository.getInterstitialByUnitId(unitId)
        if (offer != null) {
            adImpl = InterstitialControllerRegistry.find(offer.unitId)
        }
        return offer
    }

    override fun onOfferMissing() {
        adImpl?.eventHandler?.onShowFail(null, RXError.CACHE_NULL)
        finish()
    }

    override fun onBackRequested() {
        adImpl?.eventHandler?.onClose(offer)
        finish()
    }

    override fun getSetting(): Setting = unitSetting

    override fun isFullVideo(): Boolean = ViewHelper.isVideoTemplate(template.templateId, offer?.image)

    override fun isFullScreen(): Boolean = ViewHelper.isFullScreenTemplate(template.templateId, offer?.image)

    override fun setupMiniLayout() {
        if (isFullScreen()) {
            setContentView(R.layout.roulax_activity_interstitial)
        } else {
            setContentView(R.layout.roulax_activity_interstitial_half)
        }
        loadImage(offer?.image)
        offer?.also {
            findViewById<TextView>(R.id.roulax_ad_cta).text = it.cta
            (findViewById<TextView?>(R.id.roulax_ad_desc))?.text = it.desc
        }
    }

    private fun loadImage(url: String?) {
        if (url.isNullOrEmpty()) {
            getPlayCallback()?.onShowFail(offer, RXError.AD_ERROR_OFFER)
            return
        }
        val imageView = findViewById<ImageView>(R.id.roulax_inter_image)
        val glide = Glide.with(imageView.context)
        glide.load(url).timeout(10000)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    val ex = e?.rootCauses?.getOrNull(0)

                    if (ex is HttpException) {
                        getPlayCallback()?.onShowFail(offer, RXError.INTERSTITIAL_HTTP_ERROR)
                    } else {
                        getPlayCallback()?.onShowFail(offer, RXError("9019", ex?.localizedMessage ?: "unknown"))
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    getPlayCallback()?.onShow(offer)
                    return false
                }
            })
            .into(imageView)
    }
}
