package com.alrebex.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting

/**
 * Layout rules of the full-screen ads (interstitial, reward video) and their end cards.
 * The meaning of the server's template ids is not in this code: the offer decides (see TemplateRules).
 */
object ViewHelper {

    object TemplateRules {
        /** An offer that comes without an image is shown as its video (the end card has its own image). */
        fun isVideoTemplate(templateId: Int, image: String?): Boolean = image.isNullOrEmpty()

        /** Videos and image interstitials alike fill the screen. */
        fun isFullScreenTemplate(templateId: Int, image: String?): Boolean = true
    }

    fun isVideoTemplate(templateId: Int, image: String?) = TemplateRules.isVideoTemplate(templateId, image)

    fun isFullScreenTemplate(templateId: Int, image: String?) = TemplateRules.isFullScreenTemplate(templateId, image)

    /** The ad is laid out in portrait: asks for it; true when the screen must turn first (onConfigurationChanged follows). */
    fun requestOrientationForTemplate(activity: Activity, templateId: Int): Boolean = requestPortrait(activity)

    /** The end card after the video is laid out in portrait: as [requestOrientationForTemplate]. */
    fun requestOrientationForOffer(activity: Activity, offer: OfferVideo): Boolean = requestPortrait(activity)

    private fun requestPortrait(activity: Activity): Boolean {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The close button shows after Setting.closeButtonDelayTime seconds (-1: never) in the corner of
     * Setting.closeButtonPos (1 top left, 2 top right, 3 bottom right, 4 bottom left; in a FrameLayout).
     */
    fun applyCloseButtonSetting(closeView: View, setting: Setting) {
        (closeView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = when (setting.closeButtonPos) {
                1 -> Gravity.TOP or Gravity.START
                3 -> Gravity.BOTTOM or Gravity.END
                4 -> Gravity.BOTTOM or Gravity.START
                else -> Gravity.TOP or Gravity.END
            }
            closeView.layoutParams = it
        }
        closeView.visibility = View.GONE
        if (setting.closeButtonDelayTime != -1) {
            closeView.postDelayed({ closeView.visibility = View.VISIBLE }, setting.closeButtonDelayTime * 1000L)
        }
    }
}
