/*
 * When invoked, asks the server to clean the given room with flag 1, and doNet shows the "退房成功"
 * message and then finishes the activity.
 */
package com.torvivo.www.ui

import android.app.Dialog

import com.torvivo.www.utils.picker.doNet

class RoomCleanAction(
    private val activity: RoomManagerDetailSettleActivity,
    private val roomCode: String,
) : Function1<Dialog, Unit> {

    override fun invoke(dialog: Dialog) {
        activity.netClient.roomClean(roomCode, 1).doNet(activity.me, "退房成功") {
            activity.finish()
        }
    }
}
