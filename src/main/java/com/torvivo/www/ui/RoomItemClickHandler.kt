/*
 * Handles a room tap: a newly chosen code is stored, a socket message of type 1 is sent, and the
 * list is redrawn.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.sendByType
import com.torvivo.www.utils.ItemModel

private class RoomItemClickHandler(
    private val activity: RoomManagerDetailSettleActivity
) : (ItemModel<String>) -> Unit {
    override fun invoke(onItemClick: ItemModel<String>) {
        // Tapping the room that is already selected does nothing.
        if (onItemClick.item == activity.selRoomCode)
            return
        activity.selRoomCode = onItemClick.item
        activity.socketClient.sendByType(1)
        activity.adapterLinked.notifyDataSetChanged()
    }
}
