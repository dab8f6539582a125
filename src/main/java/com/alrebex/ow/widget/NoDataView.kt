package com.alrebex.ow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alrebex.open.R

class NoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.roulax_layout_nodata, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoulaxNoDataView)
        ta.getString(R.styleable.RoulaxNoDataView_noDataText)?.let {
            findViewById<TextView>(R.id.roulax_nodata_content).text = it
        }
        ta.recycle()
    }
}
