// Stand-in for the MultiItem library (com.freelib.multiitem.item): the data-side types.
package com.freelib.multiitem.item

import com.freelib.multiitem.adapter.holder.BaseViewHolderManager

// Base of data items shown by a BaseItemAdapter.
open class BaseItemData

// A data item that can be dragged, moved and carried to another RecyclerView.
interface ItemDrag {
    fun isCanDrag(): Boolean

    fun isCanMove(): Boolean

    fun isCanChangeRecycler(): Boolean
}

// An item that brings its own view holder manager; it is itself the data the manager binds.
class UniqueItemManager(val viewHolderManager: BaseViewHolderManager<*>)
