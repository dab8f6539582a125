package com.alrebex.ow.mvp.presenter.impl

import android.os.Handler
import android.os.Looper
import com.alrebex.SdkContextHolder
import com.alrebex.ow.core.bean.OfferRetained
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.bean.eventTaskHasRetainedTaskType
import com.alrebex.ow.core.bean.eventTaskHasTimeTaskType
import com.alrebex.ow.core.manager.OfferRetainedCache
import com.alrebex.ow.core.manager.RewardManager
import com.alrebex.ow.core.offerreatin.manager.RetainTimeManager
import com.alrebex.ow.core.usage.UsageManager
import com.alrebex.ow.entity.OWConfig
import com.alrebex.ow.mvp.model.ListModel
import com.alrebex.ow.mvp.model.entity.OnGoingOffer
import com.alrebex.ow.mvp.model.impl.TaskListModelImpl
import com.alrebex.ow.mvp.presenter.UsagePresenter
import com.alrebex.ow.mvp.view.OnGoingListView
import com.alrebex.ow.track.EventTracker
import com.alrebex.ow.utils.RiskUtils
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.SharedPrefUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

class OfferPresenterImpl(pView: OnGoingListView,private val mOWConfig: OWConfig) :
    UsagePresenter {

    enum class Status { PENDING, NO_DATA, HAS_DATA }

    private val REFRESH_INTERVAL = 2 * 60 * 1000         // 120 000 ms, 两分钟
    private var lastRefreshTime = 0L
    private var ongoingStatus: Status = Status.PENDING
    private var completedStatus: Status = Status.PENDING
    private fun buildDisplayList(raw: List<OnGoingOffer>): MutableList<OnGoingOffer> {
        val list = mutableListOf<OnGoingOffer>()
        list.addAll(raw.filter { it.offerStatus == 2 })
        if (mOWConfig.setting2?.pendingShow != 2) {
            list.addAll(raw.filter { it.offerStatus == 1 })
        }
        return list
    }


    private fun trackOngoingImpression() {
        if (ongoingStatus == Status.PENDING) return
        EventTracker.logEventWithParams(
            "ow_og_impression",
            mOWConfig.unitId2,
            mOWConfig.resourceId2,
            mutableMapOf("task" to if (ongoingStatus == Status.HAS_DATA) 1 else 2)
        )
    }

    private fun trackCompletedImpression() {
        if (completedStatus == Status.PENDING) return
        EventTracker.logEventWithParams(
            "ow_cp_impression",
            mOWConfig.unitId2,
            mOWConfig.resourceId2,
            mutableMapOf("task" to if (completedStatus == Status.HAS_DATA) 1 else 2)
        )
    }

    companion object COMPANION {
        const val SP_NAME = "ow_sp_name"
        const val SP_KEY_OFFER_EVENT = "ow_sp_key_offer_event"

        // 逐个在主线程弹出获奖通知，每个间隔 2 秒
        private fun runRewardAnimation(
            rewardToShowList: List<Int>,
            presenter: OfferPresenterImpl,
            beanToShowList: List<OnGoingOffer>
        ) {
            for (i in rewardToShowList.indices) {
                presenter.mainHandler.post {
                    showRewardNotification(presenter, beanToShowList, i, rewardToShowList)
                }
                Thread.sleep(2000)
            }
        }

        private fun showRewardNotification(
            presenter: OfferPresenterImpl,
            beanToShowList: List<OnGoingOffer>,
            i: Int,
            rewardToShowList: List<Int>
        ) {
            presenter.viewRef.get()?.showEventFinishedNotification(beanToShowList[i], rewardToShowList[i])
        }

    }

    private val model = TaskListModelImpl()

    private val viewRef = WeakReference(pView)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onIndexSelected(index: Int) {
        when (index) {
            0 -> trackOngoingImpression()
            1 -> trackCompletedImpression()
            else -> {}
        }
    }

    override fun onIndexSwapped(oldIndex: Int, newIndex: Int) {
        when (newIndex) {
            0 -> if (oldIndex != 0) {
                EventTracker.logEvent(
                    "ow_og_botton_click",
                    mOWConfig.unitId2,
                    mOWConfig.resourceId2
                )
                trackOngoingImpression()
            }
            1 -> if (oldIndex != 1) {
                EventTracker.logEvent(
                    "ow_cp_botton_click",
                    mOWConfig.unitId2,
                    mOWConfig.resourceId2
                )
                trackCompletedImpression()
            }
        }
    }

    override fun onPause() {
        loadOffers(true)
    }

    override fun onResume() {
        loadOffers(false)
    }

    override fun onUsageEnd(usageBean: UsageBean) {
        var bean: OnGoingOffer?
        val list = AppUtils.filterNonNull(model.getCachedItems())
        val indexList = list.filter { it.offerId == usageBean.offerId }.toMutableList()
        var index = 0
        if (indexList.isNotEmpty()) {
            bean = indexList[0]
            index = list.indexOf(bean)
            list.remove(bean)
        } else {
            bean = null
        }
        if (bean != null) {
            bean.taskEventList = usageBean.getEventTaskList()
            bean.gainedReward = usageBean.myReward
            if (bean.offerStatus == 1 && (usageBean.myReward > 0)) {
                // 完成过一次了 那么就让到待领取的过渡一下
                bean.offerStatus = 2
            }
            if (bean.offerStatus == 2) {
                bean.taskEventStatus = 1
                for (taskEvent in usageBean.getEventTaskList()) {
                    if (!taskEvent.isCompleted()) {
                        bean.taskEventStatus = 2
                        break
                    }
                }
            }
            bean.finishTime = (System.currentTimeMillis() / 1000).toInt()
            list.add(index, bean)
            // 走到这里，说明 bean 不等于 null，显示最新的 list 就行
        }
        // 走到这里说明 bean 为空，代表并没有找到对应的 广告， 那么就刷新一次列表
        if (bean == null) {
            loadOffers(false)
        } else {
            showOffers(list, false)
        }
    }

    private fun checkRewardProgress(pList: List<OnGoingOffer>) {
        if (pList.isEmpty()) {
            return
        }
        val json = SharedPrefUtils.getString2(
            SdkContextHolder.getInstance().context,
            SP_NAME,
            SP_KEY_OFFER_EVENT,
            "{}"
        )
        val oldJsonObj = JSONObject(json)
        val rewardToShowList = mutableListOf<Int>()
        val beanToShowList = mutableListOf<OnGoingOffer>()
        val newJsonObj = JSONObject()
        pList.forEach { bean ->
            val eventTaskList = bean.taskEventList
            val listByFinished = eventTaskList.filter { item -> item.isCompleted() }
            var reward = 0
            listByFinished.forEach {
                reward += it.reward
            }
            val oldReward = oldJsonObj.optInt(bean.offerId.toString())
            val diff = reward - oldReward
            if (diff > 0) {
                rewardToShowList.add(diff)
                beanToShowList.add(bean)
            }
            // 全部存起来
            newJsonObj.put(bean.offerId.toString(), reward)
        }
        SharedPrefUtils.putString(
            SdkContextHolder.getInstance().context,
            SP_NAME,
            SP_KEY_OFFER_EVENT,
            newJsonObj.toString()
        )
        // 显示一下 获奖通知
        if (rewardToShowList.size != 0) {
            startRewardAnimation(rewardToShowList, beanToShowList)
        }
    }

    override fun onStart() {
        val now = System.currentTimeMillis()
        if (now - lastRefreshTime >= REFRESH_INTERVAL) {
            lastRefreshTime = now
            loadOffers(true)
        }
    }

    private fun loadOffers(needToCheckUsage: Boolean) {
        val risk = mOWConfig.setting2?.riskControl ?: 1
        if (risk == 1 && RiskUtils.isRisky()) {
            viewRef.get()?.apply {
                showCompletedFragmentNoData()
            }
            viewRef.get()?.apply {
                showOnGoingFragmentNoData()
            }
            ongoingStatus = Status.NO_DATA
            completedStatus = Status.NO_DATA
            return
        }
        model.loadItems(object : ListModel.ListCallback {

            override fun onLoadFromNetworkStart() {
                viewRef.get()?.apply {
                    showLoadingDialog()
                }
            }

            override fun onLoadSuccess(pResultList: MutableList<OnGoingOffer>) {
                showOffers(pResultList, needToCheckUsage)
            }

            override fun onLoadFail() {
                viewRef.get()?.apply {
                    ongoingStatus = Status.NO_DATA
                    completedStatus = Status.NO_DATA
                    showCompletedFragmentNoData()
                    showOnGoingFragmentNoData()
                    dismissLoadingDialog()
                }
            }
        })
    }

    fun showOffers(list: MutableList<OnGoingOffer>?, needToCheckUsage: Boolean) {
        list?.apply {
            RewardManager.updateRewards(list)
            viewRef.get()?.apply {
                val listOnGoing = mutableListOf<OnGoingOffer>()
                list.forEach { offer ->
                    if (!offer.isRewardable()) {
                        listOnGoing.add(offer)
                    }
                }
                if (listOnGoing.size > 0) {
                    ongoingStatus = Status.HAS_DATA
                    val ongoingListToShow = buildDisplayList(listOnGoing)
                    showOnGoingFragmentList(ongoingListToShow)
                    if (needToCheckUsage) {
                        val eventOnGoingList = mutableListOf<OnGoingOffer>()
                        ongoingListToShow.forEach { offer ->
                            if (offer.taskType == 2) {
                                eventOnGoingList.add(offer)
                            }
                        }
                        checkRewardProgress(eventOnGoingList)
                        reportUsage(ongoingListToShow)
                        retainOffers(ongoingListToShow)
                    }
                } else {
                    ongoingStatus = Status.NO_DATA
                    showOnGoingFragmentNoData()
                }
                val listCompleted = mutableListOf<OnGoingOffer>()
                list.forEach { offer ->
                    if (offer.isRewardable()) {
                        listCompleted.add(offer)
                    }
                }
                if (listCompleted.size > 0) {
                    completedStatus = Status.HAS_DATA
                    showCompletedFragmentList(listCompleted)
                } else {
                    completedStatus = Status.NO_DATA
                    showCompletedFragmentNoData()
                }
                dismissLoadingDialog()
            }
        }
    }

    private fun reportUsage(list: List<OnGoingOffer>) {
        val usageList = mutableListOf<UsageBean>()
        list.forEach { offer ->
            if (offer.taskType == 1) {
                usageList.add(
                    UsageBean(
                        offer.packageName,
                        offer.taskIcon,
                        0,
                        offer.offerId,
                        offer.finishStep,
                        UsageBean.taskListToJson(offer.taskList),
                        offer.gainedReward,
                        offer.taskAvailableTime,
                        offer.taskId,
                        offer.taskType,
                        offer.offerType
                    )
                )
            } else if (offer.taskType == 2 && offer.taskEventList.eventTaskHasTimeTaskType()) {
                usageList.add(
                    UsageBean(
                        offer.packageName,
                        offer.taskIcon,
                        0,
                        offer.offerId,
                        offer.finishStep,
                        UsageBean.eventTaskListToJson(offer.taskEventList),
                        offer.gainedReward,
                        offer.taskAvailableTime,
                        offer.taskId,
                        offer.taskType,
                        offer.offerType
                    )
                )
            }
        }
        UsageManager.checkUsageCache(usageList)
    }

    override fun onUsageStart(usageBean: UsageBean) {
        var bean: OnGoingOffer?
        val list = AppUtils.filterNonNull(model.getCachedItems())
        val indexList = list.filter { it.offerId == usageBean.offerId }.toMutableList()
        var index = 0
        if (indexList.isNotEmpty()) {
            bean = indexList[0]
            index = list.indexOf(bean)
            list.remove(bean)
        } else {
            bean = null
        }
        if (bean != null) {
            bean.taskList = usageBean.getTaskList()
            bean.finishStep = usageBean.finishedStep
            bean.gainedReward = usageBean.myReward
            bean.taskAvailableTime = usageBean.taskAvailableTime
            bean.finishTime = (System.currentTimeMillis() / 1000).toInt()
            list.add(index, bean)
            // 走到这里，说明 bean 不等于 null，显示最新的 list 就行
        }
        // 走到这里说明 bean 为空，代表并没有找到对应的 广告， 那么就刷新一次列表
        if (bean == null) {
            loadOffers(false)
        } else {
            showOffers(list, false)
        }
    }

    private fun startRewardAnimation(rewardToShowList: List<Int>, beanToShowList: List<OnGoingOffer>) {
        Thread { runRewardAnimation(rewardToShowList, this@OfferPresenterImpl, beanToShowList) }.start()
    }

    private fun retainOffers(list: List<OnGoingOffer>) {
        var needSetTime = false
        for (offer in list) {
            if (offer.taskType != 2 || !offer.taskEventList.eventTaskHasRetainedTaskType()) {
                continue
            }
            if (OfferRetainedCache.getOffer(offer.offerId.toString()) == null) {
                val offerRetained = OfferRetained(offer.offerId.toString(), 1, 0)
                OfferRetainedCache.cacheOffer(offerRetained)
            }
            if (!needSetTime) {
                val retained = offer.findRetainedTask()
                if (retained != null) {
                    needSetTime = true
                }
            }
        }
        if (needSetTime) {
            val now = System.currentTimeMillis()
            val interval = RetainTimeManager.getRetainInterval()
            if (RetainTimeManager.getRetainTime() - now > interval) {
                RetainTimeManager.setRetainTime(now + interval)
            }
        }
    }

}
