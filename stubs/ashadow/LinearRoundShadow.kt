// Stand-in for the ARecyclerShadow library (com.mosect.arecyclershadow): an item decoration that
// draws one rounded, shadowed card behind each block of adjacent items of a RecyclerView.
package com.mosect.arecyclershadow

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.mosect.ashadow.RoundShadow

class LinearRoundShadow : RecyclerView.ItemDecoration() {
    // Items start..end (adapter positions, both included) share one card drawn as key says.
    class Block {
        internal var start = 0
        internal var end = 0
        internal var key: RoundShadow.Key? = null

        fun setStart(start: Int) {
            this.start = start
        }

        fun setEnd(end: Int) {
            this.end = end
        }

        fun setShadowKey(key: RoundShadow.Key) {
            this.key = key
        }
    }

    private val blocks = mutableListOf<Block>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    // Adds a block and returns it to be set up.
    fun block(): Block = Block().also { blocks += it }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (block in blocks) {
            val key = block.key ?: continue
            // The card covers the visible children of the block.
            var rect: RectF? = null
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                if (pos < block.start || pos > block.end) continue
                val r = RectF(child.left.toFloat(), child.top + child.translationY,
                    child.right.toFloat(), child.bottom + child.translationY)
                rect = rect?.apply { union(r) } ?: r
            }
            rect ?: continue
            paint.color = key.solidColor
            paint.setShadowLayer(key.shadowRadius, 0f, 0f, key.shadowColor)
            path.reset()
            path.addRoundRect(rect, key.radii, Path.Direction.CW)
            c.drawPath(path, paint)
        }
    }
}
