/*
 * Runs a floating-icon ad unit that shows an offer in a draggable template attached to an activity
 * and reports show, hide, click, idle and dismiss events. The lazily built pieces share one
 * FlowIconEventHandler. It forwards events through the controller and receives the current offer
 * and request id whenever setOffer or setRequestId run. An offer must be set before the first
 * show, because the template refresh, the click handler and the engine all dereference it with !!.
 * The first show builds and attaches the template; later shows only re-display it, and the
 * engine's offer callback swaps in new offers.
 */
package com.alrebex.flowicon

import android.app.Activity
import com.alrebex.AbstractFlowIconAd
import com.alrebex.SdkContextHolder
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.repository.FlowIconRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.cache.database.repository.TemplateRepository
import com.alrebex.flowicon.engine.FlowIconEngine
import com.alrebex.flowicon.engine.FlowIconHideEngine
import com.alrebex.flowicon.manager.FlowIconManager
import com.alrebex.flowicon.manager.internal.FlowIconController
import com.alrebex.flowicon.manager.internal.rxdefault.FlowEventForwarder
import com.alrebex.flowicon.manager.internal.rxdefault.NotStartedToastCallback
import com.alrebex.flowicon.manager.template.RXFlowIconBaseTemplate
import com.alrebex.flowicon.manager.template.RXFlowIconTemplateO
import com.alrebex.out.RXAdInfo
import com.alrebex.out.flowicon.FlowConfig
import com.alrebex.out.flowicon.RXFlowIconAd
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.tools.eventagent.EventTracker

class FlowIconAdImpl(private val unitId: String) : AbstractFlowIconAd(), RXFlowIconAd {

    /**
     * One handler instance serves the controller's forwarder, the config's event and game
     * listeners, and the template's refresh listener, which is why setFlowConfig can cast those
     * listeners back to it.
     */
    private val listenerWrapper by lazy {
        FlowIconEventHandler()
    }
    private val manager by lazy {
        FlowIconController(unitId, FlowEventForwarder(listenerWrapper))
    }
    private val adInfo by lazy {
        RXAdInfo(unitId)
    }
    /**
     * Falls back to the default flow-icon setting when the unit has no stored one.
     */
    private val setting by lazy {
        SettingRepository.getSettingByUnitId(unitId) ?: SettingRepository.getDefaultFlowIconSetting()
    }
    private val flowConfig by lazy {
        // Dragging is enabled unless dragEnable is exactly -1, so values of 0 or 1 both enable it.
        FlowConfig.Builder()
            .setFlowIdelCallback(NotStartedToastCallback())
            .setDragEnable(setting.dragEnable != -1)
            .setFlowEventListener(listenerWrapper)
            .setRXGameListener(listenerWrapper)
            .setPercentLocation(setting.positionX, setting.positionY)
            .build()
    }
    private val templateEntity by lazy {
        val t = TemplateRepository.getTemplate(unitId)
        // The replacement is written onto the entity itself, and lazy keeps that object, so every
        // later templateId read sees 100013 instead of 0.
        if (t.templateId == 0) t.templateId = 100013
        t
    }
    private var offer: OfferFlowIcon? = null
    private var requestId: String? = null
    /**
     * First accessed in show, so offer must be non-null by then. The callback stores the new offer
     * and request id, which also pushes them to the handler, before refreshing the template with
     * isFirst false, so the refresh uses the new offer.
     */
    private val engine: FlowIconEngine by lazy {
        FlowIconEngine(offer!!, adInfo).apply {
            setOfferCallback {
                this@FlowIconAdImpl.setOffer(it)
                this@FlowIconAdImpl.setRequestId(it.requestId)
                this@FlowIconAdImpl.refreshTemplate(false)
            }
        }
    }
    private var template: RXFlowIconBaseTemplate? = null

    fun getOffer(): OfferFlowIcon? = offer
    /**
     * Mirrors the offer into the handler so the events it reports carry the current offer.
     */
    fun setOffer(offer: OfferFlowIcon?) {
        this.offer = offer
        listenerWrapper.offer = offer
    }

    fun getRequestId(): String? = requestId
    fun setRequestId(requestId: String?) {
        this.requestId = requestId
        listenerWrapper.requestId = requestId
    }

    /**
     * Hides only an attached icon that is currently showing; the hide event is tracked either way.
     */
    override fun hide() {
        ThreadHelper.runOnMainThread {
            if (manager.isAdded()) {
                if (manager.isShowing()) {
                    FlowIconManager.hide(manager)
                }
            }

            EventTracker.trackEvent(
                "rx_flow_hide",
                unitId = unitId,
                temId = templateEntity.templateId.toString(),
                offerId = offer?.offerId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(unitId),
                reason = null
            )
        }
    }

    override fun show(activity: Activity) {
        ThreadHelper.runOnMainThread {
            // First show: registers for activity callbacks, builds and attaches the template, then
            // hands the ad engine and hide engine to the handler.
            if (!manager.isAdded()) {

                SdkContextHolder.getInstance().registerActivityCallback(this)

                val mTemplateId = templateEntity.templateId

                template = RXFlowIconTemplateO(activity, mTemplateId, setting, flowConfig, manager).apply {
                    initView()
                    refresh(offer!!, true)
                    onClickListener = {
                        ThreadHelper.runInBackground {
                            // The count is incremented before the check, so only the first click,
                            // which takes the count to 1, saves the offer, calls onClick and
                            // tracks a click. From the second click on, the idle callback runs and
                            // an idle event is tracked instead.
                            offer!!.clickCounts++
                            if (offer!!.clickCounts <= 1) {
                                FlowIconRepository.updateOfferById(offer!!)
                                listenerWrapper.onClick(adInfo)
                                EventTracker.trackEvent(
                                    "rx_flow_click",
                                    unitId = unitId,
                                    temId = templateEntity.templateId.toString(),
                                    offerId = offer?.offerId,
                                    requestId = requestId,
                                    reqTimes = RequestTimesRepository.getRequestTimes(unitId),
                                    reason = null
                                )
                            } else {
                                flowConfig.getFlowIdelCallback()?.idelHandler()
                                EventTracker.trackEvent(
                                    "rx_flow_idel",
                                    unitId = unitId,
                                    temId = templateEntity.templateId.toString(),
                                    offerId = offer?.offerId,
                                    requestId = requestId,
                                    reqTimes = RequestTimesRepository.getRequestTimes(unitId),
                                    reason = null
                                )
                            }
                        }
                    }
                    // Closing hides the icon rather than dismissing it, so a later show can
                    // re-display it.
                    onCloseListener = { hide() }
                    onRefreshListener = listenerWrapper
                }

                FlowIconManager.attach(activity, unitId, template!!, flowConfig, manager)

                listenerWrapper.apply {
                    setAdEngine(engine)
                    setEngine(FlowIconHideEngine(unitId, setting, template!!))
                    setTemplateId(mTemplateId.toString())
                }
            } else {
                // Here isAdded is already true: a hidden icon is shown again, while one already
                // showing only reports onShow once more.
                if (manager.isAdded() && !manager.isShowing()) {
                    FlowIconManager.show(manager)
                } else {
                    flowConfig.getFlowEventListener()?.onShow(adInfo)
                }
            }

            EventTracker.trackEvent(
                "rx_flow_show",
                unitId = unitId,
                temId = templateEntity.templateId.toString(),
                offerId = offer?.offerId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(unitId),
                reason = null
            )
        }
    }

    /**
     * Copies the caller's values into the internal config rather than replacing it. The shared
     * handler stays registered as listener and keeps the caller's listeners inside it.
     */
    override fun setFlowConfig(config: FlowConfig) {
        flowConfig.apply {
            setImmersionStatusBar(config.getImmersionStatusBar())
            (getFlowEventListener() as FlowIconEventHandler).eventListener = config.getFlowEventListener()
            (getGameListener() as FlowIconEventHandler).gameListener = config.getGameListener()
            setWidth(config.getWidth())
            setHeight(config.getHeight())
            // Absolute positioning is reset first and turned back on only when the caller chose
            // it. Otherwise the caller's percent location is used, or the setting's positionX and
            // positionY when the caller set neither.
            setCustomAbsoluteLocation(false)
            when {
                config.getCustomAbsoluteLocation() -> {
                    setAbsoluteLocation(config.getAbsoluteLocation())
                    setCustomAbsoluteLocation(true)
                }
                config.getCustomPercentLocation() -> {
                    setPercentLocation(config.getPercentLocation())
                }
                else -> {
                    setPercentLocation(setting.positionX to setting.positionY)
                }
            }
        }
    }

    /**
     * Detaches and unregisters only when the pausing activity is the one hosting the icon and it
     * is finishing, so ordinary pauses leave the icon attached.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        FlowIconManager.getActivity(manager)?.let {
            if (it == activity && activity.isFinishing) {
                FlowIconManager.detach(activity, manager)
                SdkContextHolder.getInstance().unregisterActivityCallback(this)
            }
        }
    }

    /**
     * Unlike hide, this removes the icon through the manager and stops activity callbacks; the
     * event is tracked even when nothing was attached.
     */
    override fun dismiss() {
        ThreadHelper.runOnMainThread {
            if (manager.isAdded()) {
                FlowIconManager.dismiss(manager)
                SdkContextHolder.getInstance().unregisterActivityCallback(this)
            }

            EventTracker.trackEvent(
                "rx_flow_dismiss",
                unitId = unitId,
                temId = templateEntity.templateId.toString(),
                offerId = offer?.offerId,
                requestId = requestId,
                reqTimes = RequestTimesRepository.getRequestTimes(unitId),
                reason = null
            )
        }
    }

    /**
     * Returns null and does nothing before the first show creates the template; light() runs
     * before the refresh with the current offer.
     */
    fun refreshTemplate(isFirst: Boolean): RXFlowIconBaseTemplate? {
        return template?.apply {
            light()
            refresh(offer!!, isFirst)
        }
    }

}
