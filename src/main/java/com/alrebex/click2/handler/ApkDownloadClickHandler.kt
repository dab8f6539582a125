/*
 * Handles a click whose target is an APK. checkRedirect checks on a background task whether the
 * advertised app is already installed; if it is not, it downloads the file from the click's target
 * URL. openTarget then launches the installed app or installs the downloaded file. The two steps
 * share packageName, appInstalled and filePath, so openTarget only acts on what checkRedirect
 * found once checkRedirect has reported through doComplete.
 */
package com.alrebex.click2.handler

import android.text.TextUtils
import com.alrebex.SdkContextHolder
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.bean.ClickInfo.ClickResult
import com.alrebex.click2.listener.OnClickJumpListener
import com.alrebex.click2.listener.OnJSInterfaceListener
import com.alrebex.download.RDownloadManager
import com.alrebex.download.listener.RDownloadListener
import com.alrebex.download.utils.ApkUtil
import com.alrebex.rcommonlib.tools.ThreadHelper

class ApkDownloadClickHandler(
    private val unitId: String,
    private val clickJumpListener: OnClickJumpListener?,
    private val jsInterfaceListener: OnJSInterfaceListener?
) : AbstractClickHandler(unitId, clickJumpListener, jsInterfaceListener) {

    /**
     * Starts as the ad's package name and is replaced by the package read from the downloaded APK;
     * openTarget uses it to launch the app.
     */
    private var packageName: String? = ""
    private var appInstalled: Boolean = false

    /**
     * Marked volatile because the download listener writes it inside the background task and
     * openTarget reads it later.
     */
    @Volatile
    private var filePath: String? = null

    override fun isJumpAllowed() = true

    override fun checkRedirect(
        clickInfo: ClickInfo,
        clickResult : ClickResult,
        needToJump : Boolean,
        doComplete: (Boolean) -> Unit
    ) {
        try {
            val context = SdkContextHolder.getInstance().context
            val downloadInstance = RDownloadManager.getInstance(context)
            // Everything below runs off the caller's thread, so doComplete is invoked from the
            // background task or from the download listener, not from checkRedirect itself.
            ThreadHelper.execute {
                val adInfo = clickInfo.adInfo!!
                packageName = adInfo.packageName

                // An installed app skips the download entirely, and appInstalled makes openTarget
                // launch it instead of installing.
                if (!TextUtils.isEmpty(packageName) && downloadInstance.isAppInstalled(context, packageName!!)) {
                    appInstalled = true
                    doComplete.invoke(true)
                    return@execute
                }
                downloadInstance.downloadFromClickUrl(
                    context, unitId.toIntOrNull() ?: 0, clickResult.targetUrl, object : RDownloadListener {
                        override fun onStart(
                            what: Int,
                            isResume: Boolean,
                            downloadedSize: Long,
                            fileSize: Long
                        ) {
                        }

                        override fun onProgress(
                            what: Int,
                            progress: Int,
                            downloadedSize: Long,
                            speed: Long
                        ) {
                        }

                        override fun onFinish(what: Int, filePath: String?) {
                            this@ApkDownloadClickHandler.filePath = filePath
                            // The package name is taken from the file itself, replacing the one
                            // from the ad info.
                            packageName = downloadInstance.getApkPackageName(context, filePath)
                            if (!TextUtils.isEmpty(packageName)) {
                                if (downloadInstance.isAppInstalled(context, packageName!!)) {
                                    appInstalled = true
                                    doComplete.invoke(true)
                                    return
                                }
                            }
                            // The download still counts as success, with appInstalled false, so
                            // openTarget installs the file at filePath.
                            doComplete.invoke(true)
                        }

                        // A cancelled or failed download reports false, and filePath stays unset.
                        override fun onCancel(what: Int) {
                            doComplete.invoke(false)
                        }

                        override fun onDownloadError(what: Int, exception: java.lang.Exception?) {
                            doComplete.invoke(false)
                        }
                    })
            }
        } catch (e: Throwable) {
            // Download module not available: fall back to the default handler
            if (e is ClassNotFoundException || e is NoClassDefFoundError) {
                // The default handler runs the whole click through its own doClick, so this call's
                // doComplete is not invoked on this path.
                ClickHandlerFactory(unitId, clickJumpListener, jsInterfaceListener)
                    .createDefaultHandler()
                    .doClick(clickInfo)
            } else {
                // Only the two class-loading errors are handled; any other failure thrown while
                // starting the task propagates to the caller.
                throw e
            }
        }
    }

    override fun openTarget(
        clickInfo: ClickInfo,
        clickResult: ClickResult,
        doComplete: (Boolean) -> Unit
    ) {
        val context = SdkContextHolder.getInstance().context
        if (appInstalled) {
            RDownloadManager.getInstance(context).launchAPP(context, packageName)
            doComplete.invoke(true)
        } else {
            filePath?.let {
                ApkUtil.installApk(context, it)
                doComplete.invoke(true)
            }
        }
    }
}
