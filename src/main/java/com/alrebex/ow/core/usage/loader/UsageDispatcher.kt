package com.alrebex.ow.core.usage.loader

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.cache.repository.UsageRepository
import com.alrebex.ow.core.manager.RiskStateManager
import com.alrebex.ow.core.usage.loader.eventime.EventTimeSchedulerFactory
import com.alrebex.ow.core.usage.scanner.UsageScanner

class UsageDispatcher (
    private val usageLoader: UsageLoader,
    private val usageScanner: UsageScanner
){

    fun dispatch(
        usageBean: UsageBean,
        reportBlock: (UsageBean, Int) -> Unit
    ) {
        // 1. 检查命中时，扣除本次扫描用时后直接保存
        if( RiskStateManager.isOfferLimited(usageBean.offerId,usageBean.offerType)){
            usageBean.usageTime -= usageBean.currScanUsageTime
            UsageRepository.saveUsageBean(usageBean)
            return
        }

        // 2. 上报事件用时任务
        usageBean.getCurrentEventTimeTaskItem()?.run {
            val scheduler = EventTimeSchedulerFactory.createScheduler(usageLoader, usageBean, this)
            scheduler?.schedule(this) { usageBean, offerStatus ->
                usageScanner.saveUsageBean(usageBean, true)
                reportBlock(usageBean, offerStatus)
            }
        }?: let {
            // 3. 未调度且没有未完成的留存任务时，移除
            if( !usageBean.hasUnFinishedRetainedTask() ){
                usageScanner.removeUsageBean(usageBean)
            }
        }
    }
}
