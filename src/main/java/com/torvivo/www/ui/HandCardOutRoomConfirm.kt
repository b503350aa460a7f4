/*
 * Runs when the out-room confirmation dialog is submitted, sending the hand card's in/out-room
 * request with flag false through activity.done.
 */
package com.torvivo.www.ui

import android.app.Dialog

internal class HandCardOutRoomConfirm(private val activity: HandManagerDetailActivity, private val roomCode: String) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        activity.done(activity.getNetClient().handCardInOutRoom(roomCode, activity.handCardInfo?.code, null, false))
    }
}
