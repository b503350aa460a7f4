/*
 * Asks for confirmation, then calls roomRepair with this room code and flag 1; the success
 * callback passed to doNet closes the detail activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.doNet

internal class RoomManagerDetailSetRepair(private val activity: RoomManagerDetailActivity,
private val roomCode: String,
) : ()->Unit{
    /** 设置维修房 */
    override fun invoke() {
        activity.dialog("是否设置为维修房"){
            activity.netClient.roomRepair(roomCode,1).
            doNet(activity.me,"设置为维修房成功"){
                activity.finish()
            }
        }
    }
}
