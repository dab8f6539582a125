package com.alrebex.ow.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrebex.open.R
import com.alrebex.rcommonlib.utils.ResourceHelper
import com.alrebex.tools.JumpUtils

class TermsOfUsageDialog {
    private var rootView: View? = null

    private fun onRejectClicked(block: () -> Unit, view: View) {
        block()
    }

    private fun onAcceptClicked(block: () -> Unit, view: View) {
        block()
    }

    fun show(
        activity: Activity,
        rejectTermesOfUsage: () -> Unit,
        acceptTermesOfUsages: () -> Unit
    ) {
        val layoutId = ResourceHelper.getLayoutId(activity, "roulax_dialog_termesofusage")
        rootView = LayoutInflater.from(activity)
            .inflate(layoutId, activity.window.decorView as ViewGroup, false)

        val r1 = rootView!!.findViewById<View>(R.id.roulax_termes_reject)
        r1.setOnClickListener {
            onRejectClicked(rejectTermesOfUsage, it)
        }

        val acceptView = rootView!!.findViewById<View>(R.id.roulax_termes_accept)
        acceptView.setOnClickListener {
            onAcceptClicked(acceptTermesOfUsages, it)
        }

        val content = rootView!!.findViewById<TextView>(R.id.roulax_dialog_termes_content)
        val blueColor = Color.parseColor("#414141")
        val contentStr = content.text.toString()
        val spannableContent = SpannableString(contentStr)
        val accountBlueClickSpan1 = FirstDocLinkSpan(content)
        val cBold4 = StyleSpan(Typeface.BOLD)
        val col4 = ForegroundColorSpan(blueColor)
        // Only the word "here" inside "available here" is styled and clickable
        val start4 = contentStr.indexOf("available here") + "available ".length
        val end4 = start4 + "here".length
        spannableContent.setSpan(
            cBold4, start4, end4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            accountBlueClickSpan1, start4, end4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col4, start4, end4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val accountBlueClickSpan2 = SecondDocLinkSpan(content)
        val cBold5 = StyleSpan(Typeface.BOLD)
        val col5 = ForegroundColorSpan(blueColor)
        val start5 = contentStr.indexOf("here respectively")
        val end5 = start5 + "here".length
        spannableContent.setSpan(
            cBold5, start5, end5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            accountBlueClickSpan2, start5, end5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col5, start5, end5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val cBold7 = StyleSpan(Typeface.BOLD)
        val col7 = ForegroundColorSpan(blueColor)
        val start7 = contentStr.indexOf("Installed apps (including the use duration and use history)")
        val end7 = start7 + "Installed apps (including the use duration and use history)".length
        spannableContent.setSpan(
            cBold7, start7, end7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col7, start7, end7,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val cBold9 = StyleSpan(Typeface.BOLD)
        val col9 = ForegroundColorSpan(blueColor)
        val start9 = contentStr.indexOf("Consent")
        val end9 = start9 + "Consent".length
        spannableContent.setSpan(
            cBold9, start9, end9,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col9, start9, end9,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val cBold10 = StyleSpan(Typeface.BOLD)
        val col10 = ForegroundColorSpan(blueColor)
        val start10 = contentStr.indexOf("Privacy Policy")
        val end10 = start10 + "Privacy Policy".length
        spannableContent.setSpan(
            cBold10, start10, end10,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col10, start10, end10,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val cBold11 = StyleSpan(Typeface.BOLD)
        val col11 = ForegroundColorSpan(blueColor)
        val start11 = contentStr.indexOf("Terms and Conditions")
        val end11 = start11 + "Terms and Conditions".length
        spannableContent.setSpan(
            cBold11, start11, end11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableContent.setSpan(
            col11, start11, end11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        content.text = spannableContent
        content.movementMethod = LinkMovementMethod.getInstance()

        activity.addContentView(
            rootView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun dismiss() {
        rootView?.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        rootView = null
    }

    class FirstDocLinkSpan(val textView: TextView) : ClickableSpan() {
        override fun onClick(widget: View) {
            JumpUtils.openUrl(
                textView.context,
                "https://terms.example/document/1",
                object : JumpUtils.JumpListener {

                    override fun onStart() {

                    }

                    override fun onFailed(error: String) {

                    }

                    override fun onSucceed() {

                    }
                }
            )
        }
    }

    class SecondDocLinkSpan(val textView: TextView) : ClickableSpan() {
        override fun onClick(widget: View) {
            JumpUtils.openUrl(
                textView.context,
                "https://terms.example/document/2",
                object : JumpUtils.JumpListener {

                    override fun onStart() {

                    }

                    override fun onFailed(error: String) {

                    }

                    override fun onSucceed() {

                    }
                }
            )
        }

    }

}
