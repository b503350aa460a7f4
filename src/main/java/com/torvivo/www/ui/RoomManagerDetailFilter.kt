/*
 * Reacts to a socket message whose requestType matches the expected type. It parses retData as a
 * RoomModel list, finds the entry with the shown room's roomCode, and acts on that entry's state.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.GSON

internal fun RoomManagerDetailActivity.handleRoomMessage(msg: MsgSocketReceiver, type: Int, roomInfo: RoomModel) {
    if (msg.requestType == type) {
        msg.retData?.let {
            GSON.fromJson<List<RoomModel>>(it, RoomModelListToken().type)?.also { list ->
                val roomModel = list.find { model -> model.roomCode == roomInfo.roomCode }
                roomModel?.also { room ->
                    when (room.roomState) {
                        // Odd states 1, 3, 5 and 7 are passed to load. Even states 2, 4, 6 and 8
                        // start jumpToSettle only while resumed. Other states, or no matching
                        // room, do nothing.
                        1, 3, 5, 7 -> load(room)
                        2, 4, 6, 8 -> lifecycleScope.launchWhenResumed { jumpToSettle(room) }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
