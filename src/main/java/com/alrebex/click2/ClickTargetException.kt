package com.alrebex.click2

class ClickTargetException : Exception {
    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)
    constructor(detailMessage: String?) : super(detailMessage)
}
