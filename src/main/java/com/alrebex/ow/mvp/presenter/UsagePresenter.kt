package com.alrebex.ow.mvp.presenter

import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.mvp.view.OnGoingListView

interface UsagePresenter : BasePresenter<OnGoingListView> {

    fun onStart()

    fun onUsageStart(usageBean: UsageBean)

    fun onIndexSwapped(oldIndex: Int, newIndex: Int)

    fun onUsageEnd(usageBean: UsageBean)

    fun onIndexSelected(index: Int)

    fun onPause()

    fun onResume()
}
