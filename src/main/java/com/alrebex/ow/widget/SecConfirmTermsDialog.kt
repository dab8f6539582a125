package com.alrebex.ow.widget

import android.app.Activity
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrebex.open.R
import com.alrebex.rcommonlib.utils.AppUtils
import com.alrebex.rcommonlib.utils.ResourceHelper

class SecConfirmTermsDialog {
    private var rootView: View? = null

    private fun onRejectClicked(block: () -> Unit, view: View) {
        block()
    }

    private fun onAcceptClicked(block: () -> Unit, view: View) {
        block()
    }

    fun show(
        activity: Activity,
        vcName: String,
        rejectConfirmTermesOfUsage: () -> Unit,
        acceptConfirmTermesOfUsage: () -> Unit
    ) {
        val layoutId = ResourceHelper.getLayoutId(activity, "roulax_dialog_secconfirm_termesofusage")
        rootView = LayoutInflater.from(activity)
            .inflate(layoutId, activity.window.decorView as ViewGroup, false)

        val r1 = rootView!!.findViewById<View>(R.id.roulax_dialog_secc_termes_yes)
        r1.setOnClickListener {
            onRejectClicked(rejectConfirmTermesOfUsage, it)
        }

        val acceptView = rootView!!.findViewById<View>(R.id.roulax_dialog_secc_termes_no)
        acceptView.setOnClickListener {
            onAcceptClicked(acceptConfirmTermesOfUsage, it)
        }

        val contentView = rootView!!.findViewById<TextView>(R.id.roulax_dialog_secc_termes_content)
        val content = activity.getString(
            R.string.roulax_termes_secconfirm,
            vcName, AppUtils.getAppName(activity), vcName
        )
        val spannableContent = SpannableString(content)
        val cBold1 = StyleSpan(Typeface.BOLD)
        val boldStr1 = activity.getString(R.string.roulax_termes_secconfirm_bold1)
        val start1 = content.indexOf(boldStr1)
        if (start1 != -1) {
            val end1 = start1 + boldStr1.length
            spannableContent.setSpan(cBold1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val cBold2 = StyleSpan(Typeface.BOLD)
        val boldStr2 = activity.getString(R.string.roulax_termes_secconfirm_bold2)
        val start2 = content.indexOf(boldStr2)
        if (start2 != -1) {
            val end2 = start2 + boldStr2.length
            spannableContent.setSpan(cBold2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contentView.text = spannableContent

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

}
