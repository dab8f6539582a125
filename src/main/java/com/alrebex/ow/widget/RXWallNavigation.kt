package com.alrebex.ow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R

class RXWallNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val icons: List<View>
    private val texts: List<TextView>
    private val actives: List<View>
    private var viewPager: ViewPager? = null
    private var onNavClickListener: ((Int, Int) -> Unit)? = null
    private var currentTab = 0

    init {
        View.inflate(context, R.layout.roulax_wall_navigation, this)
        icons = listOf(
            findViewById(R.id.roulax_wall_nav_discovery_icon),
            findViewById(R.id.roulax_wall_nav_myapps_icon),
            findViewById(R.id.roulax_wall_nav_prize_icon)
        )
        texts = listOf(
            findViewById(R.id.roulax_wall_nav_discovery_text),
            findViewById(R.id.roulax_wall_nav_myapps_text),
            findViewById(R.id.roulax_wall_nav_prize_text)
        )
        actives = listOf(
            findViewById(R.id.roulax_wall_nav_discovery_active),
            findViewById(R.id.roulax_wall_nav_myapps_active),
            findViewById(R.id.roulax_wall_nav_prize_active)
        )
        for (i in icons.indices) {
            val click = OnClickListener { selectTab(i) }
            icons[i].setOnClickListener(click)
            texts[i].setOnClickListener(click)
            actives[i].setOnClickListener(click)
        }
        setCurrentTab(0)
    }

    fun attachViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    fun setPrizeShow(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        icons[2].visibility = visibility
        texts[2].visibility = visibility
        if (!show) actives[2].visibility = View.GONE
    }

    fun setOnNavClickListener(listener: (lastTabIdx: Int, curTabIdx: Int) -> Unit) {
        onNavClickListener = listener
    }

    fun setCurrentTab(index: Int) {
        currentTab = index
        for (i in icons.indices) {
            val active = i == index
            icons[i].isSelected = active
            texts[i].isSelected = active
            texts[i].setTextColor(
                ContextCompat.getColor(
                    context,
                    if (active) R.color.roulax_ow_theme_color1 else R.color.roulax_ow_theme_nav_inactive
                )
            )
            if (icons[i].visibility == View.VISIBLE) {
                actives[i].visibility = if (active) View.VISIBLE else View.INVISIBLE
            }
        }
        viewPager?.let {
            if (it.currentItem != index) it.setCurrentItem(index, false)
        }
    }

    private fun selectTab(index: Int) {
        val last = currentTab
        if (last == index) return
        setCurrentTab(index)
        onNavClickListener?.invoke(last, index)
    }
}
