package com.alrebex.rcommonlib.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** 圆形进度控件，进度为 0-100 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(0)
    }

    private val label: TextView = TextView(context, attrs, defStyleAttr).apply {
        text = "0"
        addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private val strokeRatio: Float = 0.0535f
    private var progress: Int = 100

    private val progressPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val trackPaint: Paint = Paint().apply {
        color = Color.parseColor("#4DFFFFFF")
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val backgroundPaint: Paint = Paint().apply {
        color = Color.parseColor("#80000000")
        isAntiAlias = true
    }
    private val arcBounds = RectF()

    fun updateProgress(progress: Int, sec: String) {
        this.progress = progress
        label.text = sec
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        val width = measuredWidth
        val height = measuredHeight
        val d = minOf(width, height).toFloat()
        val strokeWidth = strokeRatio * d
        val centerX = (width - d).let { (it + strokeWidth) / 2 }
        val centerY = (height - d).let { (it + strokeWidth) / 2 }
        val radius = d - strokeWidth
        val halfStroke = strokeWidth / 2

        // 背景圆弧（深色整圈）
        arcBounds.set(
            centerX + (halfStroke - 1),
            centerY + (halfStroke - 1),
            (centerX + radius) - (halfStroke - 1),
            (centerY + radius) - (halfStroke - 1)
        )
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)

        // 进度圆弧（从 270° 即正上方顺时针）+ 剩余轨迹（半透明）
        progressPaint.strokeWidth = strokeWidth
        trackPaint.strokeWidth = strokeWidth
        arcBounds.set(centerX, centerY, centerX + radius, centerY + radius)
        val sweepAngle = ((100 - progress) * 360f) / 100
        canvas.drawArc(arcBounds, 270f, sweepAngle, false, progressPaint)
        val trackSweep = 360 - sweepAngle
        if (trackSweep > 0) {
            canvas.drawArc(arcBounds, 270 - trackSweep, trackSweep, false, trackPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, minOf(w, h) * 0.5357f)
    }
}
