package com.alrebex.ow.core.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alrebex.open.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alrebex.rcommonlib.tools.ThreadHelper
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.DensityUtils

object RewardNotifier {

    class VcIconTarget(private val notificationView: ViewGroup) :
        CustomTarget<Drawable>() {

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            notificationView.findViewById<ImageView>(R.id.roulax_wall_tf_notification_vcicon).apply {
                setImageDrawable(
                    resource
                )
            }
            postToast(notificationView)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            postToast(notificationView)
        }
    }

    private fun loadVcIcon(
        pContext: Context,
        pNotificationView: ViewGroup,
        vcIconUrl: String?
    ) {
        if (vcIconUrl != null) {
            Glide
                .with(pContext)
                .load(vcIconUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            DensityUtils.dp2px(
                                pContext,
                                6f
                            )
                        )
                    )
                )
                .into(
                    VcIconTarget(
                        pNotificationView
                    )
                )
        } else {
            postToast(pNotificationView)
        }
    }

    private fun postToast(view: View) {
        ThreadHelper.runOnUiThread {
            Toast(view.context).apply {
                setGravity(Gravity.TOP, 0, 0)
                this.view = view
                duration = Toast.LENGTH_LONG
                show()
            }
        }
    }

    fun showReward(context: Context, reward: String, vcName: String?, vcIcon: String?) {
        val notificationView =
            LayoutInflater.from(context).inflate(
                R.layout.roulax_wall_layout_taskfinished_notification,
                null
            )
        val rewardText = notificationView.findViewById<TextView>(
            R.id.roulax_wall_tf_notification_reward
        )
        rewardText.text = "+$reward"
        val virtualCurrencyNameText =
            notificationView.findViewById<TextView>(R.id.roulax_wall_tf_notification_reward_name)
        virtualCurrencyNameText.text = vcName ?: ""
        val appIconImage =
            notificationView.findViewById<ImageView>(R.id.roulax_wall_tf_notification_appicon)
        appIconImage.setImageDrawable(AppUtils.getAppIcon(context))
        loadVcIcon(
            context,
            notificationView as ViewGroup,
            vcIcon
        )
    }

    fun showTaskFinished(
        context: Context,
        offerStatus: Int,
        reward: String,
        vcName: String?,
        vcIcon: String?,
        level: Int,
    ) {
        val notificationView =
            LayoutInflater.from(context).inflate(
                R.layout.roulax_wall_layout_taskfinished_notification,
                null
            )
        if (offerStatus == 1) {
            val rewardText = notificationView.findViewById<TextView>(
                R.id.roulax_wall_tf_notification_reward
            )
            val levelText = "Level $level"
            val spannableStr = SpannableString(levelText)
            val spanColor = ForegroundColorSpan(
                context.resources.getColor(
                    R.color.roulax_ow_level_completed_notification_color
                )
            )
            val levelStart = levelText.indexOf(level.toString())
            val levelEnd = levelStart + level.toString().length
            spannableStr.setSpan(spanColor, levelStart, levelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            rewardText.text = spannableStr
            val virtualCurrencyNameText =
                notificationView.findViewById<TextView>(R.id.roulax_wall_tf_notification_reward_name)
            virtualCurrencyNameText.text = context.getString(R.string.roulax_completed)
            val appIconImage =
                notificationView.findViewById<ImageView>(R.id.roulax_wall_tf_notification_appicon)
            appIconImage.setImageDrawable(AppUtils.getAppIcon(context))
        } else {
            val rewardText = notificationView.findViewById<TextView>(
                R.id.roulax_wall_tf_notification_reward
            )
            rewardText.text = "+$reward"
            val virtualCurrencyNameText =
                notificationView.findViewById<TextView>(R.id.roulax_wall_tf_notification_reward_name)
            virtualCurrencyNameText.text = vcName ?: ""
            val appIconImage =
                notificationView.findViewById<ImageView>(R.id.roulax_wall_tf_notification_appicon)
            appIconImage.setImageDrawable(AppUtils.getAppIcon(context))
        }
        loadVcIcon(
            context,
            notificationView as ViewGroup,
            vcIcon
        )
    }
}
