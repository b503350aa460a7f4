// Stand-in for the MultiItem library (com.freelib.multiitem.adapter.holder): a view holder that
// knows the item it shows.
package com.freelib.multiitem.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemData: Any? = null
        internal set

    val itemPosition: Int get() = bindingAdapterPosition

    // The view with the id, or null (as the Java API gives it) when there is none.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T = itemView.findViewById<T>(id) as T
}
