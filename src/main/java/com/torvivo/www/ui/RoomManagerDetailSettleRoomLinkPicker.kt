/*
 * Callback that edits which rooms are linked to the current room and saves the result. The picker
 * gets the current room code, the existing linkRoomCode split on commas as preselection, and the
 * states 4, 6 and 8. Its result is sent as one roomLink request behind a progress dialog, and a
 * toast confirms success.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.model.LinkRoom
import com.torvivo.www.net.model.ReqRoomLinkModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerRoomForLinked
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RoomManagerDetailSettleRoomLinkPicker constructor(
    private val activity: RoomManagerDetailSettleActivity,
) : () -> Unit {

    override fun invoke() {
        activity.pickerRoomForLinked(
            activity.mRoomModel?.roomCode ?: "",
            activity.mRoomModel?.linkRoomCode?.split(",") ?: emptyList(),
            listOf(4, 6, 8)
        ) { linked ->
            activity.netClient.roomLink(
                ReqRoomLinkModel(activity.me).apply {
                    // An empty pick sends link=false, and the list then holds only the current
                    // room.
                    link = linked.isNotEmpty()
                    // The current room is always sent along with the picked linked rooms
                    linkRoomList = (linked + activity.mRoomModel).map { LinkRoom(it?.roomCode, it?.roomId) }
                }
            ).dialogProgress(activity.me)
                .onEach {
                    if (it.isSuccess(activity.me)) activity.showToast("联房修改成功")
                }.launchIn(activity.lifecycleScope)
        }
    }

}
