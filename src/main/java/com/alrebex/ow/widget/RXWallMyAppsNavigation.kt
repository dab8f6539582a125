package com.alrebex.ow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alrebex.open.R

class RXWallMyAppsNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val tabs: List<View>
    private var viewPager: ViewPager? = null
    private var onNavClickListener: ((Int, Int) -> Unit)? = null
    var currentIndex = 0
        private set

    init {
        View.inflate(context, R.layout.roulax_wall_myapps_navigation, this)
        tabs = listOf(
            findViewById(R.id.roulax_wall_nav_ongoing),
            findViewById(R.id.roulax_wall_nav_completed)
        )
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { selectIndex(i) }
        }
        activeIndex(0)
    }

    fun bindViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectIndex(position)
            }
        })
    }

    fun setOnNavClickListener(listener: (last: Int, index: Int) -> Unit) {
        onNavClickListener = listener
    }

    fun activeIndex(index: Int) {
        currentIndex = index
        for (i in tabs.indices) {
            tabs[i].isSelected = i == index
            tabs[i].setBackgroundResource(
                if (i == index) R.drawable.roulax_bg_wall_myapps_nav_btn_active else R.drawable.roulax_bg_wall_myapps_nav_btn
            )
        }
        viewPager?.let {
            if (it.currentItem != index) it.setCurrentItem(index, false)
        }
    }

    private fun selectIndex(index: Int) {
        val last = currentIndex
        if (last == index) return
        activeIndex(index)
        onNavClickListener?.invoke(last, index)
    }
}
