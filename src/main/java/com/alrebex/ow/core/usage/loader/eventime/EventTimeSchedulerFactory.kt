package com.alrebex.ow.core.usage.loader.eventime

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.usage.loader.UsageLoader
import com.alrebex.ow.mvp.model.entity.TaskEvent

object EventTimeSchedulerFactory{

    fun createScheduler(usageLoader: UsageLoader, usageBean: UsageBean, taskEvent: TaskEvent): EventTimeScheduler ? {
       EndEventTimeScheduler(usageLoader, usageBean).let {
           if (it.isSchedulable(taskEvent)) return it
       }

        StartEventTimeScheduler(usageLoader, usageBean).let {
            if (it.isSchedulable(taskEvent)) return it
        }
        return null
    }
}
