package com.alrebex.click2

class ClickJumpException : Exception {
    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)
    constructor(detailMessage: String?) : super(detailMessage)
}
