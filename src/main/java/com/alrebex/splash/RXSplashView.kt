package com.alrebex.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.open.R
import com.alrebex.out.RXAdInfo
import com.alrebex.rcommonlib.ext.ImageLoadExt
import kotlin.math.sqrt

/**
 * 开屏广告视图：竖屏/横屏模板、跳过倒计时、摇一摇点击
 */
@SuppressLint("ViewConstructor")
class RXSplashView(
    private val setting: Setting,
    private val template: Template,
    private val activity: Activity
) : FrameLayout(activity), SensorEventListener {

    private val handler = Handler(Looper.getMainLooper())
    private var offer: OfferSplash? = null
    private var eventListener: SplashEventHandler? = null
    private var adInfo = RXAdInfo("")
    private var skipView: TextView? = null
    private var countdown = COUNTDOWN_SECONDS
    private var shown = false
    private var dismissed = false
    private var sensorManager: SensorManager? = null

    private val countdownTask = object : Runnable {
        override fun run() {
            countdown--
            if (countdown <= 0) {
                dismiss(false)
            } else {
                updateSkip()
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun bindOffer(offerSplash: OfferSplash) {
        offer = offerSplash
        adInfo = RXAdInfo(offerSplash.unitId, offerSplash.price)
    }

    fun setEventListener(listener: SplashEventHandler) {
        eventListener = listener
    }

    fun renderView() {
        val offerSplash = offer ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        inflate(context, if (landscape) R.layout.roulax_template_splash_land else R.layout.roulax_template_splash_port, this)

        val content = findViewById<ImageView>(R.id.roulax_splash_content)
        ImageLoadExt.loadImage(content, offerSplash.image)
        content.setOnClickListener { onAdClick() }

        val cta = findViewById<TextView>(R.id.roulax_splash_cta)
        cta.text = offerSplash.cta
        cta.setOnClickListener { onAdClick() }

        skipView = findViewById(R.id.roulax_splash_skip)
        skipView?.setOnClickListener { dismiss(false) }
        updateSkip()

        val shakeLayer = findViewById<View>(R.id.roulax_splash_shack_lay)
        if (setting.shackEnable == 1) {
            shakeLayer.visibility = VISIBLE
            if (setting.shackHint.isNotEmpty()) {
                findViewById<TextView>(R.id.roulax_splash_shack_content).text = setting.shackHint
            }
        } else {
            shakeLayer.visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shown || dismissed) {
            return
        }
        shown = true
        eventListener?.onShowSuccess(adInfo)
        handler.postDelayed(countdownTask, 1000)
        if (setting.shackEnable == 1) {
            sensorManager = (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.also {
                it.registerListener(this, it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val values = event?.values ?: return
        if (values.size < 3 || dismissed) {
            return
        }
        val acceleration = sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2])
        if (acceleration - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
            stop()
            eventListener?.onShake(adInfo)
            dismiss(true)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun onAdClick() {
        if (dismissed) {
            return
        }
        eventListener?.onClick(adInfo)
        dismiss(true)
    }

    private fun updateSkip() {
        skipView?.text = "Skip $countdown"
    }

    private fun stop() {
        handler.removeCallbacks(countdownTask)
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    private fun dismiss(isClick: Boolean) {
        if (dismissed) {
            return
        }
        dismissed = true
        stop()
        eventListener?.reportDismiss(adInfo, isClick)
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 5
        private const val SHAKE_THRESHOLD = 8f
    }
}
