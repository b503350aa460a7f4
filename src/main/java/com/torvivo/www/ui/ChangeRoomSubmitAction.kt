/*
 * Handles submit in the change-room picker: it checks that a target room was chosen, then sends
 * the hand-card room change request.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.picker.doNet
import kotlin.jvm.internal.Ref

/**
 * targetRoomCode is a mutable holder that the room picker fills before submit, so invoke reads its
 * value at that moment.
 */
internal class ChangeRoomSubmitAction(private val targetRoomCode: Ref.ObjectRef<String?>, private val activity: HandManagerDetailActivity, private val roomCode: String) : Function0<Any?> {
    override fun invoke(): Any? = if (targetRoomCode.element.isEmpty()) {
        activity.showToast("请选择目标房间")
        false
    } else {
        // Sends the current hand card code, the origin roomCode and the chosen target, returning
        // doNet's result.
        activity.getNetClient().handCardChangeRoom(activity.handCardInfo?.code, roomCode, targetRoomCode.element).doNet(activity.getMe())
    }
}
