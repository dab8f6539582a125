package com.alrebex.ow.flowicon.manager.template

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alrebex.ow.flowicon.manager.internal.FlowIconInternal
import com.alrebex.open.R
import com.alrebex.out.ow.flowicon.OWFlowConfig
import com.alrebex.ow.tools.DebouncedClickListener
import com.alrebex.rcommonlib.ext.dipToPixels
import com.bumptech.glide.Glide

internal class RXFlowIconTemplateO(
    pContext: Context,
    templateId: Int,
    private val config: OWFlowConfig,
    private val internal: FlowIconInternal
): RXFlowIconBaseTemplate(pContext, templateId) {

    private lateinit var close: ImageView
    private lateinit var blame: ImageView
    private lateinit var content: ImageView

    override fun isDefaultTemplate() {
        content = ImageView(context)
        content.id = R.id.roulax_ow_flowicon_content
        val contentLayoutParams = LayoutParams(
            config.width,
            config.height
        )
        contentLayoutParams.bottomToBottom = R.id.roulax_ow_flowicon_template
        contentLayoutParams.leftToLeft     = R.id.roulax_ow_flowicon_template
        content.layoutParams = contentLayoutParams
    }

    override fun isCircleTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_ow_flowicon_temp1_blame)

        content = ImageView(context)
        content.id = R.id.roulax_ow_flowicon_content
        val contentLayoutParams = LayoutParams(
            config.width  - context.dipToPixels(4f) + 2,
            config.height - context.dipToPixels(4f) + 2
        )
        contentLayoutParams.leftToLeft = R.id.roulax_ow_flowicon_blame
        contentLayoutParams.rightToRight = R.id.roulax_ow_flowicon_blame
        contentLayoutParams.topToTop = R.id.roulax_ow_flowicon_blame
        contentLayoutParams.bottomToBottom = R.id.roulax_ow_flowicon_blame
        content.layoutParams = contentLayoutParams
    }

    override fun halfHidden() {
        super.halfHidden()
        close.alpha   = 0.6f
        blame.alpha   = 0.6f
        content.alpha = 0.6f
    }

    override fun light() {
        super.light()
        close.alpha   = 1f
        blame.alpha   = 1f
        content.alpha = 1f
    }

    override fun initView(contentImg: String) {
        close = ImageView(context)
        close.id = R.id.roulax_ow_flowicon_close
        val closeLayoutParams = LayoutParams(
            close.context.dipToPixels(15f),
            close.context.dipToPixels(15f)
        )
        closeLayoutParams.bottomToBottom = R.id.roulax_ow_flowicon_placeholder
        closeLayoutParams.leftToLeft     = R.id.roulax_ow_flowicon_placeholder
        close.layoutParams = closeLayoutParams
        Glide.with(close.context)
            .load(R.drawable.roulax_ow_flowicon_temp1_close)
            .into(close)
        close.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onCloseListener?.invoke()
            }
        })
        close.visibility = View.GONE

        // 1x1 anchor near the top end corner of the blame view; the close button hangs off it
        val health = View(context)
        health.id = R.id.roulax_ow_flowicon_placeholder
        val healthLayoutParams = LayoutParams(1, 1)
        healthLayoutParams.topToTop = R.id.roulax_ow_flowicon_blame
        healthLayoutParams.rightToRight = R.id.roulax_ow_flowicon_blame
        healthLayoutParams.setMarginEnd(health.context.dipToPixels(10f))
        healthLayoutParams.topMargin = health.context.dipToPixels(3f)
        health.layoutParams = healthLayoutParams

        blame = ImageView(context)
        blame.id = R.id.roulax_ow_flowicon_blame
        val blameLayoutParams = LayoutParams(
            config.width,
            config.height
        )
        blameLayoutParams.bottomToBottom = R.id.roulax_ow_flowicon_template
        blameLayoutParams.leftToLeft     = R.id.roulax_ow_flowicon_template
        blame.layoutParams = blameLayoutParams
        blame.setOnClickListener(object : DebouncedClickListener(0L) {
            override fun onSingleClick(v: View?) {
                onClickListener?.invoke()
            }
        })

        parseTemplate()

        addView(health)
        addView(close)
        addView(blame)
        addView(content)

        content.post {
            content.loadImage(contentImg)
        }

        light()
    }
}
