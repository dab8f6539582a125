package com.alrebex.flowicon.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.max

/**
 * Layer that holds a flow-icon template on the activity's decor view. A tap goes through to the template;
 * a move past the touch slop drags the layer, kept inside the parent and below the status bar unless the
 * game draws under it (immersion status bar). Shared by the ad and the offer-wall flow icons.
 */
internal class FlowIconDragLayout(
    context: Context,
    private val dragEnable: Boolean,
    private val immersionStatusBar: Boolean,
    private val onMove: (View, MotionEvent) -> Unit,
    private val onRelease: (View) -> Unit
) : FrameLayout(context) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    /** Places the layer once its size is known. */
    var onFirstLayout: (() -> Unit)? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (width > 0) {
            onFirstLayout?.let {
                onFirstLayout = null
                it()
            }
        }
    }

    private fun onDown(ev: MotionEvent) {
        downX = ev.rawX
        downY = ev.rawY
        startX = x
        startY = y
        dragging = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(ev)
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop) {
                dragging = true
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onDown(ev)
            MotionEvent.ACTION_MOVE -> {
                moveTo(startX + ev.rawX - downX, startY + ev.rawY - downY)
                onMove(this, ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                onRelease(this)
            }
        }
        return true
    }

    private fun topBound(): Int {
        if (immersionStatusBar) return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Moves the layer to (x, y) in its parent, kept inside the bounds. */
    fun moveTo(x: Float, y: Float) {
        val parent = parent as? View ?: return
        val top = topBound()
        this.x = x.coerceIn(0f, max(0, parent.width - width).toFloat())
        this.y = y.coerceIn(top.toFloat(), max(top, parent.height - height).toFloat())
    }

    /** Moves the layer to a percentage (0..100) of the free room of its parent. */
    fun moveToPercent(px: Int, py: Int) {
        val parent = parent as? View ?: return
        moveTo((parent.width - width) * px / 100f, (parent.height - height) * py / 100f)
    }
}
