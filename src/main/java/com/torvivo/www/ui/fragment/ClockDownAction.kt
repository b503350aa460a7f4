package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle

/**
 * Sends the clock-down request for one technician and routes the reply to TechClockDownResultHandler.
 */
internal class ClockDownAction(private val fragment: TechManagerFragment, private val info: TechnicianInfo, private val cycle: DialogLifeCycle) : () -> Unit {
    override fun invoke() {
        // dialogProgress ties a progress dialog to the request, using the room code and technician
        // code.
        fragment.sub(fragment.netClient.clockDown(info.consumeRoomCode, info.code).dialogProgress(fragment.me), TechClockDownResultHandler(fragment, info, cycle))
    }
}
