package com.alrebex.playercommon.business

import android.content.Context
import android.net.Uri
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.ProgressiveDownloadAction

/**
 * 视频预缓存：通过 DownloadManager 下载到播放器缓存，完成或失败时回调
 */
class DownloadListener : DownloadManager.Listener {

    private val callbacks = HashMap<String, MutableList<(Boolean, String?) -> Unit>>()

    fun cacheVideo(context: Context, url: String, callback: (Boolean, String?) -> Unit) {
        synchronized(callbacks) {
            callbacks.getOrPut(url) { mutableListOf() }.add(callback)
        }
        PlayerCacheManager.getDownloadManager(context)
            .handleAction(ProgressiveDownloadAction(Uri.parse(url), false, null, null))
    }

    override fun onTaskStateChanged(downloadManager: DownloadManager, taskState: DownloadManager.TaskState) {
        val success = when (taskState.state) {
            DownloadManager.TaskState.STATE_COMPLETED -> true
            DownloadManager.TaskState.STATE_FAILED, DownloadManager.TaskState.STATE_CANCELED -> false
            else -> return
        }
        val pending = synchronized(callbacks) {
            callbacks.remove(taskState.action.uri.toString())
        } ?: return
        for (callback in pending) {
            callback(success, taskState.error?.message)
        }
    }
}
