// Stand-in for the MultiItem library (com.freelib.multiitem.listener): the adapter's and the drag
// helper's callbacks.
package com.freelib.multiitem.listener

import androidx.recyclerview.widget.RecyclerView
import com.freelib.multiitem.adapter.holder.BaseViewHolder

fun interface OnItemClickListener {
    fun onItemClick(viewHolder: BaseViewHolder)
}

// Returns true when the long click was handled.
fun interface OnItemLongClickListener {
    fun onItemLongClick(viewHolder: BaseViewHolder): Boolean
}

open class OnItemDragListener {
    // Row (position in the outer RecyclerView) the drag started from, and the dragged item.
    var originalRecyclerPosition = RecyclerView.NO_POSITION
        internal set
    var dragItemData: Any? = null
        internal set

    // Scale of the dragged item's shadow.
    open fun getScale(): Float = 1f

    // Called on the drop: the outer row it landed on and the position inside that row.
    open fun onDragFinish(recyclerView: RecyclerView, itemRecyclerPos: Int, itemPos: Int) {
    }
}
