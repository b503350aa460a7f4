/*
 * Leaves a spacePx gap under each row except the adapter's last and paints that gap in one color.
 * getItemOffsets reserves the space and onDraw fills it, both spotting the last row by its adapter
 * position.
 */
package com.torvivo.www.utils.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of spacePx below every row but the last, filled with color.
 */
class SpaceDividerDecoration(color: Int, private val spacePx: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (last) 0 else spacePx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1) continue
            // The band spans the list's inner width, from the row's bottom down spacePx.
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + spacePx).toFloat(), paint)
        }
    }
}
