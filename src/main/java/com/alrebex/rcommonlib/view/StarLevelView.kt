package com.alrebex.rcommonlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import com.alrebex.open.R

class StarLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val maxStars = 5
    private val starSize: Int
    private val starSpacing: Int

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView)
        starSize = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_size, LayoutParams.WRAP_CONTENT)
        starSpacing = typedArray.getDimensionPixelSize(R.styleable.StarLevelView_slv_space, 0)
        typedArray.recycle()
    }

    fun setStarCount(count: Int) {
        removeAllViews()
        val lp = LayoutParams(starSize, starSize).apply { gravity = Gravity.CENTER; rightMargin = starSpacing }
        for (i in 0 until minOf(count, maxStars)) {
            addView(ImageView(context).apply { setImageResource(R.drawable.roulax_ic_star1) }, lp)
        }
        for (i in 0 until maxStars - count) {
            addView(ImageView(context).apply { setImageResource(R.drawable.roulax_ic_star2) }, lp)
        }
    }
}
