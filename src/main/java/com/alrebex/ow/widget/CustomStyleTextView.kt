package com.alrebex.ow.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

class CustomStyleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var content: String = ""
    private var spannable: SpannableString = SpannableString("")

    fun setContent(content: String): CustomStyleTextView {
        this.content = content
        spannable = SpannableString(content)
        return this
    }

    fun setBoldContent(boldContent: String): CustomStyleTextView {
        val start = content.indexOf(boldContent)
        if (start >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), start, start + boldContent.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /** [changeContent] gets [size], the rest of the text [otherSize]; sizes in sp if [sp], else dp. */
    fun changeSizeContent(changeContent: String, size: Int, sp: Boolean, otherSize: Int): CustomStyleTextView {
        val start = content.indexOf(changeContent)
        if (start >= 0) {
            val end = start + changeContent.length
            if (start > 0) {
                spannable.setSpan(AbsoluteSizeSpan(toPx(otherSize, sp)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannable.setSpan(AbsoluteSizeSpan(toPx(size, sp)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (end < content.length) {
                spannable.setSpan(
                    AbsoluteSizeSpan(toPx(otherSize, sp)), end, content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return this
    }

    private fun toPx(size: Int, sp: Boolean): Int = TypedValue.applyDimension(
        if (sp) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_DIP,
        size.toFloat(), resources.displayMetrics
    ).toInt()

    fun build() {
        text = spannable
    }
}
