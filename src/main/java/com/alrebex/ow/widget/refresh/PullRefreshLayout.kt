package com.alrebex.ow.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alrebex.open.R

/**
 * Vertical layout with a pull-down header and a pull-up footer around its content.
 * Mode (styleable refreshMode): 0 none, 1 pull down only, 2 pull up only, 3 both.
 */
class PullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var mode: Int
    private var listener: PullRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var pullDirection = 0
    private var refreshing = false
    private val headerView: View
    private val footerView: View

    init {
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoulaxPullRefreshLayout)
        mode = ta.getInt(R.styleable.RoulaxPullRefreshLayout_refreshMode, 0)
        ta.recycle()
        headerView = LayoutInflater.from(context).inflate(R.layout.roulax_layout_pull_down_refreshing, this, false)
        footerView = LayoutInflater.from(context).inflate(R.layout.roulax_layout_pull_up_loading, this, false)
        headerView.visibility = View.GONE
        footerView.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(headerView, 0)
        addView(footerView)
    }

    fun setOnRefreshListener(listener: PullRefreshListener) {
        this.listener = listener
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun finishRefresh() {
        refreshing = false
        headerView.visibility = View.GONE
        footerView.visibility = View.GONE
    }

    private fun contentCanScroll(direction: Int): Boolean {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === headerView || child === footerView) continue
            if (canScroll(child, direction)) return true
        }
        return false
    }

    private fun canScroll(view: View, direction: Int): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view.canScrollVertically(direction)) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (canScroll(view.getChildAt(i), direction)) return true
            }
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (refreshing || mode == 0) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pullDirection = 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (dy > touchSlop && mode and 1 != 0 && !contentCanScroll(-1)) {
                    pullDirection = 1
                    return true
                }
                if (dy < -touchSlop && mode and 2 != 0 && !contentCanScroll(1)) {
                    pullDirection = 2
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val direction = pullDirection
                pullDirection = 0
                if (direction == 1) {
                    refreshing = true
                    headerView.visibility = View.VISIBLE
                    listener?.onPullDownRefresh()
                } else if (direction == 2) {
                    refreshing = true
                    footerView.visibility = View.VISIBLE
                    listener?.onPullUpRefresh()
                }
            }
            MotionEvent.ACTION_CANCEL -> pullDirection = 0
        }
        return pullDirection != 0 || super.onTouchEvent(event)
    }
}
