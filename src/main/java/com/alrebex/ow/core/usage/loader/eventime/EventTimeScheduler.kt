package com.alrebex.ow.core.usage.loader.eventime

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.mvp.model.entity.TaskEvent

abstract class EventTimeScheduler{
    abstract fun schedule (taskEvent: TaskEvent, schedulerBlock: (UsageBean, Int) -> Unit)
    abstract fun isSchedulable (taskEvent: TaskEvent):Boolean
}
