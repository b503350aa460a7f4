/*
 * Opens the confirmation dialog for taking the hand card out of roomCode and wires its submit to
 * HandCardOutRoomConfirm.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.dialog.dialog

internal class HandCardOutRoomDialog(private val activity: HandManagerDetailActivity, private val roomCode: String) : Function0<Unit> {
    override fun invoke() {
        activity.dialog("确认手牌出房", onSubmit = HandCardOutRoomConfirm(activity, roomCode))
    }
}
