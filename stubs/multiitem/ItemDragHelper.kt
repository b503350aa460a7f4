// Stand-in for the MultiItem library (com.freelib.multiitem.helper): drags an item of an inner
// RecyclerView, held in a row of the outer one, to any row. A picture of the item follows the
// finger; on release the listener learns the row and the position it was dropped on.
package com.freelib.multiitem.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.freelib.multiitem.adapter.holder.BaseViewHolder
import com.freelib.multiitem.item.ItemDrag
import com.freelib.multiitem.listener.OnItemDragListener

class ItemDragHelper(private val recyclerView: RecyclerView) {
    private var listener: OnItemDragListener? = null
    private var dragged: BaseViewHolder? = null
    private var shadow: BitmapDrawable? = null

    fun setOnItemDragListener(listener: OnItemDragListener) {
        this.listener = listener
    }

    // Starts dragging the holder's item, if it may be dragged; returns whether it started.
    fun startDrag(holder: BaseViewHolder): Boolean {
        val data = holder.itemData
        if (data is ItemDrag && !data.isCanDrag()) return false
        val view = holder.itemView
        if (view.width == 0 || view.height == 0) return false
        dragged = holder
        listener?.originalRecyclerPosition = rowOf(view)
        listener?.dragItemData = data
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        shadow = BitmapDrawable(view.resources, bitmap).also { overlayRoot().overlay.add(it) }
        view.alpha = 0.4f
        return true
    }

    // Takes the touches while an item is dragged; returns false when nothing is dragged.
    fun onTouch(ev: MotionEvent): Boolean {
        val holder = dragged ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> moveShadow(holder.itemView, ev.rawX, ev.rawY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish(holder, ev)
        }
        return true
    }

    private fun moveShadow(view: View, rawX: Float, rawY: Float) {
        val d = shadow ?: return
        val scale = listener?.getScale() ?: 1f
        val w = (view.width * scale).toInt()
        val h = (view.height * scale).toInt()
        val root = IntArray(2).also { overlayRoot().getLocationOnScreen(it) }
        val x = rawX.toInt() - root[0] - w / 2
        val y = rawY.toInt() - root[1] - h / 2
        d.setBounds(x, y, x + w, y + h)
        overlayRoot().invalidate()
    }

    private fun finish(holder: BaseViewHolder, ev: MotionEvent) {
        shadow?.let { overlayRoot().overlay.remove(it) }
        shadow = null
        dragged = null
        holder.itemView.alpha = 1f
        if (ev.actionMasked != MotionEvent.ACTION_UP) return
        // The outer row under the finger, then the inner item under it in that row.
        val row = childUnder(recyclerView, ev.rawX, ev.rawY) ?: return
        val rowPos = recyclerView.getChildAdapterPosition(row)
        if (rowPos == RecyclerView.NO_POSITION) return
        val inner = findRecycler(row)
        val itemPos = inner?.let { r ->
            childUnder(r, ev.rawX, ev.rawY)?.let { r.getChildAdapterPosition(it) }
                ?: r.adapter?.itemCount
        } ?: 0
        listener?.onDragFinish(recyclerView, rowPos, itemPos)
    }

    // Position in the outer RecyclerView of the row that holds the view.
    private fun rowOf(view: View): Int {
        var v: View = view
        while (true) {
            val parent = v.parent as? View ?: return RecyclerView.NO_POSITION
            if (parent === recyclerView) return recyclerView.getChildAdapterPosition(v)
            v = parent
        }
    }

    private fun childUnder(rv: RecyclerView, rawX: Float, rawY: Float): View? {
        val at = IntArray(2).also { rv.getLocationOnScreen(it) }
        return rv.findChildViewUnder(rawX - at[0], rawY - at[1])
    }

    private fun findRecycler(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    private fun overlayRoot(): ViewGroup = recyclerView.rootView as ViewGroup
}
