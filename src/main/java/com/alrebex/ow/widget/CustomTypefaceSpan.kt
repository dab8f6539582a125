/*
 * Sets one fixed typeface on the text paint for both drawing and measuring, and fakes any bold or
 * italic that the previous style had but the new typeface lacks.
 */
package com.alrebex.ow.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        val oldStyle = paint.typeface?.style ?: 0
        // With old style BOLD_ITALIC and a BOLD typeface, only ITALIC remains, so only the skew is
        // faked.
        val fakeStyle = oldStyle and typeface.style.inv()
        if (fakeStyle and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fakeStyle and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = typeface
    }

    override fun updateDrawState(drawState: TextPaint) {
        applyTypeface(drawState, typeface)
    }

    /**
     * This makes the same changes as drawing, so measured widths match the drawn text.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
