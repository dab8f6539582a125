package com.alrebex.download.listener

interface RDownloadListener {
    fun onStart(what: Int, isResume: Boolean, downloadedSize: Long, fileSize: Long)

    fun onProgress(what: Int, progress: Int, downloadedSize: Long, speed: Long)

    fun onFinish(what: Int, filePath: String?)

    fun onCancel(what: Int)

    fun onDownloadError(what: Int, exception: Exception?)
}
