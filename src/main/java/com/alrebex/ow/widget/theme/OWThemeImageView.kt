package com.alrebex.ow.widget.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.alrebex.open.R
import com.alrebex.ow.core.manager.ColorManager

class OWThemeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.OWThemeTextView)
        val bgIndex = ta.getInt(R.styleable.OWThemeTextView_owBackground, -1)
        ta.recycle()
        if (bgIndex >= 0) {
            ColorManager.applyColor(background, bgIndex)
        }
    }
}
