package com.alrebex.ow.core.bean

data class SdkEventReportBean(
    var offerStatus: Int = 1,
    var taskListJson: String = "[]"
) {
    fun copy(): SdkEventReportBean = SdkEventReportBean(offerStatus, taskListJson)
}
