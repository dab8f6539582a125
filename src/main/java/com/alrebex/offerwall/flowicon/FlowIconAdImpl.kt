package com.alrebex.offerwall.flowicon

import android.app.Activity
import com.alrebex.AbstractFlowIconAd
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Template
import com.alrebex.ow.flowicon.engine.FlowIconAdEngine
import com.alrebex.ow.flowicon.engine.FlowIconEngine
import com.alrebex.ow.flowicon.manager.FlowIconManager
import com.alrebex.ow.flowicon.manager.internal.FlowIconInternal
import com.alrebex.ow.flowicon.manager.internal.rxdefault.FlowIconDefaultStrategy
import com.alrebex.ow.flowicon.manager.template.RXFlowIconBaseTemplate
import com.alrebex.ow.flowicon.manager.template.RXFlowIconTemplateO
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.flowicon.OWFlowConfig
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd
import com.alrebex.rcommonlib.tools.ThreadHelper

internal class FlowIconAdImpl(
    private val unitId: String,
) : AbstractFlowIconAd(), RXOWFlowIconAd {

    private val eventWrapper by lazy { FlowIconListener() }

    // Kept in sync with the event wrapper so reported events carry the current request
    var requestId: String? = null
        set(value) {
            field = value
            eventWrapper.requestId = value
        }

    var offer: OfferOWFlowIcon? = null
        set(value) {
            field = value
            eventWrapper.offer = value
        }

    private val manager by lazy { FlowIconInternal(unitId, FlowIconDefaultStrategy(eventWrapper)) }

    private val adInfo by lazy { RXAdInfo(unitId) }
    private val flowConfig by lazy {
        OWFlowConfig.Builder().setDragEnable(false).setOWFlowEventListener(eventWrapper)
            .setPercentLocation(80, 80).build()
    }

    private var iconTemplate: RXFlowIconBaseTemplate? = null

    private val template by lazy {
        val template = Template()
        template.unitId = offer!!.unitId
        template.templateId = offer!!.offerWallTemplate.toInt()
        template.templateAdType = 0
        template.templateOrientation = 0
        template.templateTime = 0L
        template
    }

    private val engine by lazy {
        // Refresh the offer with the data of each new request
        FlowIconAdEngine(offer!!) {
            offer?.offerWallImpressionUrl = it.offerWallImpressionUrl
            offer?.appendParams = it.appendParams
            requestId = it.requestId
        }
    }

    private fun dismissAd() {
        if (manager.isAdded) {
            FlowIconManager.dismiss(manager)
            SdkContextHolder.AppEnv().unregister(this)
        }
    }

    private fun hideAd() {
        if (manager.isAdded && manager.isVisible) {
            FlowIconManager.hide(manager)
        }
    }

    private fun dispatchClick() {
        eventWrapper.onClick(adInfo)
    }

    private fun notifyClick() {
        ThreadHelper.runInBackground {
            dispatchClick()
        }
    }

    private fun showAd(activity: Activity) {
        when {
            !manager.isAdded -> {
                SdkContextHolder.AppEnv().register(this)
                val templateId = template.templateId
                val flowTemplate = RXFlowIconTemplateO(activity, templateId, flowConfig, manager)
                flowTemplate.initView(offer!!.imageUrl)
                flowTemplate.onClickListener = {
                    notifyClick()
                }
                flowTemplate.onCloseListener = {
                    hide()
                }
                iconTemplate = flowTemplate
                FlowIconManager.addView(activity, unitId, flowTemplate, flowConfig, manager)
                eventWrapper.setAdEngine(engine)
                eventWrapper.setFlowEngine(FlowIconEngine(unitId, iconTemplate!!))
                eventWrapper.tempId = template.templateId.toString()
            }
            manager.isAdded && !manager.isVisible -> {
                FlowIconManager.show(manager)
            }
            else -> flowConfig.flowEventListener?.onShow(adInfo)
        }

    }

    override fun dismiss() {
        ThreadHelper.runOnMainThread {
            dismissAd()
        }
    }

    override fun hide() {
        ThreadHelper.runOnMainThread {
            hideAd()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        val attachedActivity = FlowIconManager.getActivity(manager)
        if (attachedActivity != null && activity == attachedActivity && activity.isFinishing) {
            FlowIconManager.removeActivity(activity, manager)
            SdkContextHolder.AppEnv().unregister(this)
        }
    }

    override fun setOWFlowConfig(config: OWFlowConfig) {
        flowConfig.immersionStatusBar = config.immersionStatusBar
        (flowConfig.flowEventListener as FlowIconListener).listener = config.flowEventListener
        flowConfig.width = config.width
        flowConfig.height = config.height
        flowConfig.customAbsoluteLocation = false
        if (config.customAbsoluteLocation) {
            flowConfig.absoluteLocation = config.absoluteLocation
            flowConfig.customAbsoluteLocation = true
        } else if (config.customPercentLocation) {
            flowConfig.percentLocation = config.percentLocation
        } else {
            flowConfig.percentLocation = Pair(80, 80)
        }
    }

    override fun show(activity: Activity) {
        ThreadHelper.runOnMainThread {
            showAd(activity)
        }
    }

}
