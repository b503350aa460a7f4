/*
 * Sends the chosen hand card codes for one room to the server through the activity's netClient,
 * shows a progress dialog during the request, and shows a toast when the response reports success.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope

import com.torvivo.www.utils.dialog.dialogProgress

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HandCardInOutRoomCodesAction(
    private val activity: RoomManagerDetailSettleActivity,
    private val roomCode: String,
) : Function1<List<String>, Unit> {

    override fun invoke(codes: List<String>) {
        // The codes are joined unchanged, so ["A1","B2"] is sent as "A1,B2"; the last argument is
        // false, where the info-based action passes true.
        activity.netClient.handCardInOutRoom(roomCode, codes.joinToString(","), null, false)
            .dialogProgress(activity.me)
            .onEach {
                if (it.isSuccess(activity.me)) {
                    activity.showToast("设置成功")
                }
            }.launchIn(activity.lifecycleScope)
    }
}
