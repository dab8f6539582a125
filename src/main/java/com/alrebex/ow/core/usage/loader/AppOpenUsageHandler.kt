package com.alrebex.ow.core.usage.loader

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.cache.repository.UsageRepository
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.ow.core.usage.scanner.UsageScanner
import com.alrebex.ow.track.EventTracker

class AppOpenUsageHandler(
    private val usageLoader: UsageLoader,
    private val usageScanner: UsageScanner
) {

    fun handleUsage(usageBean : UsageBean, reportBlock: (UsageBean, Int) -> Unit) {
        EventTracker.logEventWithParams("ow_app_open", params = linkedMapOf (
            "offer_id" to usageBean.offerId,
        ))

        // 1. 检查命中或用时被锁定时，不提交任务，保存用时数据
        if( RiskStateManager.isOfferLimited(usageBean.offerId, usageBean.offerType)
            || usageBean.isGlobalTimeLock()
            || usageBean.isTaskTimeLock()){
            usageBean.usageTime -= usageBean.currScanUsageTime
            UsageRepository.saveUsageBean(usageBean)
            return
        }else {
            // 2. 有当前任务且用时达标，提交任务
            val taskItem = usageBean.getCurrentTaskItem()
            if (taskItem != null && usageBean.usageTime >= taskItem.process * 60 * 1000) {
                usageLoader.reportTaskUsage(usageBean, taskItem, object :UsageLoader.ReportCallback{
                    override fun onReportSuccess(bean: UsageBean, offerStatus: Int) {
                        usageScanner.updateUsageBean(bean)
                        reportBlock(bean, offerStatus)
                    }
                })
            }
        }
    }
}
