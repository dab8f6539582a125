package com.alrebex.download

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.alrebex.download.listener.RDownloadListener
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.rest.Request
import com.alrebex.rcommonlib.nohttp.rest.SyncRequestExecutor
import java.io.File
import java.io.IOException

/** Downloads an ad's APK into the app's files (blocking: call it off the main thread). */
class RDownloadManager private constructor(private val context: Context) {

    companion object {
        const val DOWNLOAD_DIR = "rsdk_apk"

        @Volatile
        private var instance: RDownloadManager? = null

        fun getInstance(context: Context): RDownloadManager {
            return instance ?: synchronized(this) {
                instance ?: RDownloadManager(context.applicationContext).also { instance = it }
            }
        }
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun downloadFromClickUrl(context: Context, what: Int, url: String, listener: RDownloadListener) {
        listener.onStart(what, false, 0, -1)
        val request = object : Request<ByteArray>(url, RequestMethod.GET) {
            override fun parseResponse(body: ByteArray?): ByteArray? = body
        }
        val response = SyncRequestExecutor.execute(request)
        val body = response.get()
        if (response.exception != null || response.responseCode() != 200 || body == null || body.isEmpty()) {
            listener.onDownloadError(what, response.exception ?: IOException("download failed, http code ${response.responseCode()}"))
            return
        }
        try {
            val dir = File(context.filesDir, DOWNLOAD_DIR)
            dir.mkdirs()
            val file = File(dir, "${Integer.toHexString(url.hashCode())}.apk")
            file.writeBytes(body)
            listener.onProgress(what, 100, body.size.toLong(), 0)
            listener.onFinish(what, file.absolutePath)
        } catch (e: IOException) {
            listener.onDownloadError(what, e)
        }
    }

    fun getApkPackageName(context: Context, filePath: String?): String? {
        if (filePath.isNullOrEmpty()) return null
        return context.packageManager.getPackageArchiveInfo(filePath, 0)?.packageName
    }

    fun launchAPP(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
