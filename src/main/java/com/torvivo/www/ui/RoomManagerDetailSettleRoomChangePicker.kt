/*
 * Callback that moves the guest from this room to another room the user picks. The room picker is
 * given a filter list containing 1. A confirmation dialog then shows the picked room code.
 * Confirming sends changeRoom with the picked code and this room's code, behind a progress dialog.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.pickerRoom
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RoomManagerDetailSettleRoomChangePicker constructor(
    private val activity: ManagerDetailBaseActivity,
    private val roomCode: String,
) : () -> Unit {

    override fun invoke() {
        activity.pickerRoom(listOf(1)) { room ->
            activity.dialog(String.format("确认换到[%s]号房间", room.roomCode?.let { getStr(it) }.getOe1())) { dialog ->
                activity.netClient.changeRoom(room.roomCode, roomCode)
                    .dialogProgress(activity.me)
                    .onEach {
                        // The confirmation dialog is closed only when isSuccess holds for the
                        // response.
                        if (it.isSuccess(activity.me)) dialog.onBackPressed()
                    }
                    .launchIn(activity.lifecycleScope)
            }
        }
    }

}
