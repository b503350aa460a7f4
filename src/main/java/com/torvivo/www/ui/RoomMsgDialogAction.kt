/*
 * Saves a room remark from a dialog: it posts the message for the selected room with a progress
 * dialog, then shows it in the remark view on success.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.DialogModel

internal class RoomMsgDialogAction(
    private val activity: RoomManagerDetailSettleActivity
) : (DialogModel, String) -> Unit {
    override fun invoke(dialogModel: DialogModel, msg: String) {
        activity.sub(activity.netClient.roomMsg(activity.selRoomCode.getOe(), msg).dialogProgress(activity.me)) {
            if (isSuccess(activity))
                activity.findViewById<TextView>(R.id.room_detail_manager_remark).text = msg
        }
    }
}
