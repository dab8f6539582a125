package com.alrebex.ow.core.usage.loader.eventime

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.usage.loader.UsageLoader
import com.alrebex.ow.mvp.model.entity.TaskEvent

class StartEventTimeScheduler (
    private val usageLoader: UsageLoader,
    private val usageBean: UsageBean
) : EventTimeScheduler(){
    override fun isSchedulable(taskEvent: TaskEvent ): Boolean{
        return taskEvent.isTypeFour() || taskEvent.isTypeThree()
    }

    override fun schedule(taskEvent: TaskEvent, schedulerBlock: (UsageBean, Int) -> Unit) {
        if( taskEvent.isTypeFour()
            && taskEvent.isSdkStatusDone()){
            // TYPE 4 检验完成, 无需再次提交
            return
        }
        if (usageBean.usageTime >= taskEvent.sdkEventValue * 60 * 1000) {
            usageLoader.reportEventStartUsage(usageBean, taskEvent, object :UsageLoader.ReportCallback{
                override fun onReportSuccess(bean: UsageBean, offerStatus: Int) {
                    schedulerBlock(bean, offerStatus)
                }
            })
        }
    }
}
