package com.alrebex.ow.flowicon.manager.template

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.open.R
import com.alrebex.rcommonlib.ext.ImageLoadExt
import com.alrebex.rcommonlib.ext.dipToPixels
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

internal abstract class RXFlowIconBaseTemplate(
    context: Context,
    private val templateId: Int
): ConstraintLayout(context) {

    companion object {
        const val DEFAULT_TEMPLATE = 10014
        const val CIRCLE_TEMPLATE  = 10028
    }

    @Volatile
    var isLight: Boolean = true

    var onCloseListener: (() -> Unit)? = null
    var onClickListener: (() -> Unit)? = null

    init {
        id = R.id.roulax_ow_flowicon_template
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    abstract fun initView(contentImg: String)
    abstract fun isDefaultTemplate()
    abstract fun isCircleTemplate()

    open fun light() {
        isLight = true
    }

    open fun halfHidden() {
        isLight = false
    }

    @SuppressLint("CheckResult")
    fun ImageView.loadImage(
        url: String
    ) {
        if (templateId == CIRCLE_TEMPLATE) {
            ImageLoadExt.loadWithOptions(this, url) {
                RequestOptions.circleCropTransform()
            }
        } else {
            val context = context
            val iconCornerRadius = context.dipToPixels(10f).toFloat()
            val roundCornersTransform = GranularRoundedCorners(iconCornerRadius, 0f, 0f, iconCornerRadius)
            ImageLoadExt.loadWithOptions(this, url) {
                RequestOptions.bitmapTransform(roundCornersTransform)
            }
        }
    }

    fun parseTemplate() {
        if (templateId == CIRCLE_TEMPLATE) {
            isCircleTemplate()
        } else {
            isDefaultTemplate()
        }
    }
}
