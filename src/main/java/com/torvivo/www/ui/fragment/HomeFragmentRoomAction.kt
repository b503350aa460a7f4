/*
 * Room change: the picker is called with listOf(1), the user confirms the choice in a dialog, and
 * changeRoom then runs behind a progress dialog.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.sendByType
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerRoom

//点击换房
internal class HomeFragmentRoomAction(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.pickerRoom(listOf(1)) { selectedBean ->
            fragment.dialog("\u662f\u5426\u786e\u8ba4\u66f4\u6362\u623f\u95f4") {
                // Passes the selected room code and the current clockInfo room code, which is null
                // when clockInfo is null.
                fragment.sub(fragment.netClient.changeRoom(selectedBean.roomCode, fragment.app.clockInfo?.roomCode).dialogProgress(fragment.me)) {
                    // Only a successful response sends socket message type 8.
                    if (isSuccess(fragment)) fragment.socketClient.sendByType(8)
                }
            }
        }
    }
}
