package com.alrebex.flowicon.manager.template

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.flowicon.manager.internal.FlowIconVisibilityCallback
import com.alrebex.open.R
import com.alrebex.rcommonlib.ext.DimensionExt
import com.alrebex.rcommonlib.ext.load
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

abstract class RXFlowIconBaseTemplate(context: Context, private val templateId: Int) : ConstraintLayout(context) {

    companion object {
        const val CIRCLE_TEMPLATE = 100013

        const val RECT_TEMPLATE = 10015

        const val DEFAULT_TEMPLATE = 10014

        const val NO_OUTLINE_RECT_TEMPLATE = 10025
    }

    fun ImageView.loadImage(url: String) {
        if (templateId == RECT_TEMPLATE || templateId == NO_OUTLINE_RECT_TEMPLATE) {
            // rounded corners only on one side for the rectangular templates
            val radius = DimensionExt.dpToPx(context, 10f).toFloat()
            val transform = GranularRoundedCorners(radius, 0f, 0f, radius)
            load(url) {
                RequestOptions.bitmapTransform(transform)
            }
        } else {
            load(url) {
                RequestOptions.circleCropTransform()
            }
        }
    }

    @Volatile
    var isLight = true

    init {
        id = R.id.roulax_flowicon_template
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams = lp
    }


    fun parseTemplate() {
        when (templateId) {
            CIRCLE_TEMPLATE -> isCircleTemplate()
            DEFAULT_TEMPLATE -> isDefaultTemplate()
            RECT_TEMPLATE -> isRectTemplate()
            NO_OUTLINE_RECT_TEMPLATE -> isNoOutlineRectTemplate()
            else -> isCircleTemplate()
        }
    }

    var onClickListener: (() -> Unit)? = null

    var onCloseListener: (() -> Unit)? = null
    var onRefreshListener: FlowIconVisibilityCallback? = null

    abstract fun isCircleTemplate()
    abstract fun isDefaultTemplate()
    abstract fun isNoOutlineRectTemplate()
    abstract fun isRectTemplate()



    abstract fun refresh(offerFlowIcon: OfferFlowIcon,first: Boolean)
    abstract fun initView()

    open fun light() {
        isLight = true
    }

    open fun halfHidden() {
        isLight = false
    }
}
