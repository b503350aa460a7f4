/*
 * Binds a room row: header rows show the type name and its room count, and other rows go to
 * loadRoomItem with the click callback.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.R
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder

internal class RoomManagerHolderBinder(
    private val holder: EasyHolder<RoomModel>,
    private val click: () -> Unit
) : (RoomModel) -> Unit {
    override fun invoke(it: RoomModel) {
        // View type 1 is a room-type header row
        if (holder.itemViewType == 1) {
            // A type that holds 3 rooms renders as its name followed by （3）.
            holder.setText(
                R.id.item_title,
                String.format("%s（%d）", it.roomTypeName, it.roomListSize)
            )
        } else {
            holder.loadRoomItem(click)
        }
    }
}
