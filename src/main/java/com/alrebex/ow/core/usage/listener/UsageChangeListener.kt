package com.alrebex.ow.core.usage.listener

import com.alrebex.ow.core.bean.UsageBean

interface UsageChangeListener {
    fun onUsageChanged(changedUsageBeanList: List<UsageBean>)
}
