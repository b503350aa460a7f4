/*
 * Asks for confirmation, then calls roomClean with this room code and flag 1; the success callback
 * passed to doNet closes the detail activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.doNet

internal class RoomManagerDetailSetDirty(
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String
) : ()->Unit{
    /** 设置脏房 */
    override fun invoke() {
        activity.dialog("是否设置为脏房"){
            activity.netClient.roomClean(roomCode,1).
            doNet(activity.me,"设置为脏房成功"){
                activity.finish()
            }
        }
    }
}
