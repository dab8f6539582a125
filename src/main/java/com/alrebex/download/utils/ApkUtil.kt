package com.alrebex.download.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object ApkUtil {

    /** Asks the system installer to install the downloaded APK. */
    fun installApk(context: Context, filePath: String) {
        val file = File(filePath)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the FileProvider declared in the manifest (res/xml/rsdk_file_paths.xml)
            FileProvider.getUriForFile(context, context.packageName + ".rxsdk.fileprovider", file)
        } else {
            file.setReadable(true, false)
            var dir = file.parentFile
            while (dir != null && dir != context.filesDir) { dir.setExecutable(true, false); dir = dir.parentFile }
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
