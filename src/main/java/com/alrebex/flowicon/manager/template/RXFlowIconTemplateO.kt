package com.alrebex.flowicon.manager.template

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.flowicon.manager.internal.FlowIconController
import com.alrebex.open.R
import com.alrebex.out.flowicon.FlowConfig
import com.alrebex.rcommonlib.ext.DimensionExt
import com.bumptech.glide.Glide
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.rcommonlib.view.DebouncedClickListener
import java.util.LinkedList

internal class RXFlowIconTemplateO(
    pContext: Context,
    templateId: Int,
    private val setting: Setting,
    private val config: FlowConfig,
    private val internal: FlowIconController
) : RXFlowIconBaseTemplate(pContext, templateId) {

    private val refreshActionQueue = LinkedList<OfferFlowIcon>()

    private lateinit var close: ImageView

    private lateinit var blame: ImageView

    private lateinit var content: ImageView

    private var isVisible = true

    private fun realRefresh(offerFlowIcon: OfferFlowIcon,first: Boolean) {
        content.post {
            content.loadImage(offerFlowIcon.image)
            onRefreshListener?.onRefresh(first)
        }
    }

    override fun halfHidden() {
        super.halfHidden()
        close.alpha = 0.6f
        blame.alpha = 0.6f
        content.alpha = 0.6f
    }

    override fun initView() {
        close = ImageView(context).apply {
            id = R.id.roulax_flowicon_close
            layoutParams = LayoutParams(
                DimensionExt.dpToPx(context, 15f),
                DimensionExt.dpToPx(context, 15f),
            ).apply {
                bottomToBottom = R.id.roulax_flowicon_placeholder
                leftToLeft = R.id.roulax_flowicon_placeholder
            }
            Glide.with(this.context).load(R.drawable.roulax_flowicon_temp1_close)
                .into(this)
            setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    onCloseListener?.invoke()
                }
            })
            visibility = View.GONE
            if (setting.closeButtonDelayTime != - 1) {
                postDelayed({
                    visibility = View.VISIBLE
                }, setting.closeButtonDelayTime * 1000L)
            }
        }

        val view = View(context).apply {
            id = R.id.roulax_flowicon_placeholder
            val params = LayoutParams(
                1, 1
            ).apply {
                topToTop = R.id.roulax_flowicon_blame
                rightToRight = R.id.roulax_flowicon_blame
                marginEnd = DimensionExt.dpToPx(context, 10f)
                topMargin = DimensionExt.dpToPx(context, 3f)
            }
            layoutParams = params
        }

        blame = ImageView(context).apply {
            id = R.id.roulax_flowicon_blame
            layoutParams = LayoutParams(
                config.width, config.height
            ).apply {
                bottomToBottom = R.id.roulax_flowicon_template
                leftToLeft = R.id.roulax_flowicon_template
            }
            setOnClickListener(object : DebouncedClickListener(0L) {
                override fun onSingleClick(v: View?) {
                    onClickListener?.invoke()
                }
            })
        }

        parseTemplate()

        addView(view)
        addView(close)
        addView(blame)
        addView(content)
        light()
    }

    override fun isCircleTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_flowicon_temp1_blame)

        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(
                config.width - DimensionExt.dpToPx(context, 4f) + 2,
                config.height - DimensionExt.dpToPx(context, 4f) + 2
            ).apply {
                leftToLeft = R.id.roulax_flowicon_blame
                rightToRight = R.id.roulax_flowicon_blame
                topToTop = R.id.roulax_flowicon_blame
                bottomToBottom = R.id.roulax_flowicon_blame
            }
        }
    }

    override fun isDefaultTemplate() {
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(
                config.width, config.height
            ).apply {
                bottomToBottom = R.id.roulax_flowicon_template
                leftToLeft = R.id.roulax_flowicon_template
            }
        }
    }

    override fun isNoOutlineRectTemplate() {
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(
                config.width, config.height
            ).apply {
                bottomToBottom = R.id.roulax_flowicon_template
                leftToLeft = R.id.roulax_flowicon_template
            }
        }
        (close.layoutParams as LayoutParams).bottomMargin = DimensionExt.dpToPx(context, 3f)
    }

    override fun isRectTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_flowicon_temp2_blame)
        content = ImageView(context).apply {
            id = R.id.roulax_flowicon_content
            layoutParams = LayoutParams(
                config.width - DimensionExt.dpToPx(context, 2f),
                config.height - DimensionExt.dpToPx(context, 4f),
            ).apply {
                leftToLeft = R.id.roulax_flowicon_template
                marginStart = DimensionExt.dpToPx(context, 2f)
                bottomToBottom = R.id.roulax_flowicon_blame
                topToTop = R.id.roulax_flowicon_blame
            }
            scaleType = ImageView.ScaleType.FIT_XY
        }
        (close.layoutParams as LayoutParams).bottomMargin = DimensionExt.dpToPx(context, 3f)
    }

    override fun light() {
        super.light()
        close.alpha = 1f
        blame.alpha = 1f
        content.alpha = 1f
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            val poll = refreshActionQueue.poll()
            if (poll != null) {
                realRefresh(poll,false)
            }else{
                onRefreshListener?.onVisibilityChanged(visibility)
            }
        }
        isVisible = visibility == View.VISIBLE
    }

    override fun refresh(offerFlowIcon: OfferFlowIcon,first: Boolean) {
        RXLogUtil.d("refresh："+isVisible)
        if (isVisible) {
            realRefresh(offerFlowIcon,first)
        } else {
            // while hidden only the latest icon is kept until the window is visible again
            refreshActionQueue.clear()
            refreshActionQueue.offer(offerFlowIcon)
        }
    }

}
