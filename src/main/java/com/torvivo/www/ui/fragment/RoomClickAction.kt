/*
 * Opens a detail screen for the tapped room chosen by its roomState, passing the row's RoomModel
 * and leave message as extras through the fragment's jump method.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.RoomManagerDetailActivity
import com.torvivo.www.ui.RoomManagerDetailSettleActivity
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.str

internal class RoomClickAction(
    private val holder: EasyHolder<RoomModel>,
    private val fragment: RoomManagerFragment
) {
    operator fun invoke() {
        // A null item, or a state outside these two groups, matches no branch, so nothing opens.
        when (holder.item?.roomState) {
            // These room states open the plain detail screen
            1, 3, 5, 7 -> {
                val pairs = arrayOf("key_obj" to holder.item, "leaveMessage" to holder.item?.leaveMessage)
                fragment.jump(RoomManagerDetailActivity::class.java, *pairs)
            }
            // These room states open the settlement detail screen
            2, 4, 6, 8 -> {
                // Only the settlement screen also gets the room code under "id"; the safe call
                // passes null when roomCode is null.
                val pairs = arrayOf("id" to holder.item?.roomCode?.str, "key_obj" to holder.item, "leaveMessage" to holder.item?.leaveMessage)
                fragment.jump(RoomManagerDetailSettleActivity::class.java, *pairs)
            }
        }
    }
}
