/*
 * Handles list taps: header rows expand or collapse their room type, and other rows run the click
 * callback. Expanding inserts that type's rooms from dataMapList right after the header.
 * Collapsing removes the roomListSize rows after it, and the header's expanded flag picks which of
 * the two happens.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.ItemModel

internal class RoomManagerItemClickHandler(
    private val holder: EasyHolder<RoomModel>,
    private val fragment: RoomManagerFragment,
    private val click: () -> Unit
) : (ItemModel<RoomModel>) -> Unit {
    override fun invoke(it: ItemModel<RoomModel>) {
        // Header rows toggle the rooms of their type below them
        if (holder.itemViewType == 1) {
            if (!it.item.expanded) {
                // Stops when the insertion index is past the end of the data, and leaves the flag
                // unchanged.
                if ((holder.layoutPosition + 1) > it.adapter.data.size) return
                it.item.expanded = true
                it.adapter.data.addAll(
                    holder.layoutPosition + 1,
                    fragment.dataMapList.firstOrNull { pi ->
                        pi.first.roomTypeName == it.item.roomTypeName
                    }?.second ?: emptyList()
                )
                it.adapter.notifyItemRangeInserted(
                    holder.layoutPosition + 1,
                    it.item.roomListSize
                )
            } else {
                // Stops unless all roomListSize rows after the header exist; for example, a header
                // at 4 with 3 rooms needs a data size of at least 8.
                if ((holder.layoutPosition + 1 + it.item.roomListSize) > it.adapter.data.size) return
                it.item.expanded = false
                it.adapter.data.removeAll(
                    it.adapter.data.subList(
                        holder.layoutPosition + 1,
                        holder.layoutPosition + 1 + it.item.roomListSize
                    )
                )
                it.adapter.notifyItemRangeRemoved(
                    holder.layoutPosition + 1,
                    it.item.roomListSize
                )
            }
        } else {
            click()
        }
    }
}
