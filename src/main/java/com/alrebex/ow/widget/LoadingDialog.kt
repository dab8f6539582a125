package com.alrebex.ow.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.alrebex.open.R

class LoadingDialog(context: Context) : Dialog(context) {

    private val loadingAnimation: Animation by lazy {
        val loadingAnim = AnimationUtils.loadAnimation(
            context,
            R.anim.roulax_wall_loading_temp1
        )
        loadingAnim.interpolator = LinearInterpolator()
        loadingAnim
    }

    private var loadingImage: ImageView? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.roulax_wall_layout_loading)

        loadingImage = findViewById(R.id.roulax_wall_loading_img)
        setCancelable(false)
    }

    fun hideLoading() {
        loadingImage?.clearAnimation()
        loadingImage?.visibility = View.GONE
        if (isShowing) {
            this@LoadingDialog.dismiss()
        }
    }

    fun showLoading() {
        if (isShowing) {
            return
        }
        loadingImage?.visibility = View.VISIBLE
        loadingImage?.startAnimation(loadingAnimation)
        this@LoadingDialog.show()
    }

}
