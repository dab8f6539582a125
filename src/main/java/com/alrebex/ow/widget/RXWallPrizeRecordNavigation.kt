package com.alrebex.ow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrebex.open.R

class RXWallPrizeRecordNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val texts: List<TextView>
    private val indicates: List<View>
    private var onNavClickListener: ((Int, Int) -> Unit)? = null
    private var currentTab = 0

    init {
        View.inflate(context, R.layout.roulax_wall_prize_record_navigation, this)
        texts = listOf(
            findViewById(R.id.roulax_prize_record_gift_navigation_text),
            findViewById(R.id.roulax_prize_record_inappprize_navigation_text)
        )
        indicates = listOf(
            findViewById(R.id.roulax_prize_record_gift_navigation_indicate),
            findViewById(R.id.roulax_prize_record_inappprize_navigation_indicate)
        )
        for (i in texts.indices) {
            texts[i].setOnClickListener {
                val last = currentTab
                setCurrentTab(i)
                onNavClickListener?.invoke(last, i)
            }
        }
        setCurrentTab(0)
    }

    fun setOnNavClickListener(listener: (pre: Int, cur: Int) -> Unit) {
        onNavClickListener = listener
    }

    fun setCurrentTab(index: Int) {
        currentTab = index
        for (i in texts.indices) {
            val active = i == index
            texts[i].setTextColor(
                ContextCompat.getColor(
                    context,
                    if (active) R.color.roulax_ow_theme_color1 else R.color.roulax_ow_theme_prize_record_inactive
                )
            )
            indicates[i].visibility = if (active) View.VISIBLE else View.INVISIBLE
        }
    }
}
