package com.torvivo.www.ui

import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress

/** Opens the idle room once APP_LP_FJ_KF passes; success closes the detail screen */
internal class RoomCheckAction(
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String,
) : () -> Unit {
    override fun invoke() {
        activity.dialog("是否开房") {
            activity.sub(activity.netClient.roomOpen(roomCode).dialogProgress(activity.me), RoomOpenSuccessHandler(activity))
        }
    }
}
