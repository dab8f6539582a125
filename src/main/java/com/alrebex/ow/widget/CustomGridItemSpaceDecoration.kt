package com.alrebex.ow.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CustomGridItemSpaceDecoration(
    private val spanCount: Int,
    private val hSpacePx: Int,
    private val vSpacePx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * hSpacePx / spanCount
        outRect.right = hSpacePx - (column + 1) * hSpacePx / spanCount
        if (position >= spanCount) {
            outRect.top = vSpacePx
        }
    }
}
