/*
 * Looks up resource ids by name at runtime in the calling context's own package, and loads that
 * package's icon. Each id lookup passes a fixed resource type and context.packageName to
 * Resources.getIdentifier, which returns 0 when nothing matches. The string getter chains one such
 * lookup into Resources.getString.
 */
package com.alrebex.rcommonlib.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/**
 * Holds no state, so each call depends only on the Context passed in.
 */
object ResourceHelper {
    fun getAnimId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"anim",context.packageName)
    }

    fun getColorId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"color",context.packageName)
    }

    fun getDrawableId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"drawable",context.packageName)
    }

    fun getIdResId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"id",context.packageName)
    }

    fun getLayoutId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"layout",context.packageName)
    }

    fun getMipmapId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"mipmap",context.packageName)
    }

    fun getRawId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"raw",context.packageName)
    }

    /**
     * If the name matches no string, getStringId yields 0 and getString then throws
     * Resources.NotFoundException instead of returning a default.
     */
    fun getString3(context: Context,resName: String?): String {
        return context.resources.getString(getStringId(context,resName))
    }

    fun getStringId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"string",context.packageName)
    }

    fun getStyleId(context: Context,resName: String?): Int {
        return context.resources.getIdentifier(resName,"style",context.packageName)
    }

    fun getStyleableId(context: Context,resName: String?): Any {
        return context.resources.getIdentifier(resName,"styleable",context.packageName)
    }

    /**
     * Loads the icon through the ApplicationInfo of the context's own package. If that package
     * cannot be found, the stack trace is printed and null is returned.
     */
    fun getAppIcon(context: Context): Drawable? {
        try {
            val packageManager: PackageManager = context.packageManager
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(context.packageName, 0)
            return applicationInfo.loadIcon(packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

}
