/*
 * Runs roomOpen and reports back through refs: succeed becomes true on success, otherwise errorMsg
 * takes the response msg, and callers read them after this returns.
 */
package com.torvivo.www.ui

import kotlin.jvm.internal.Ref

suspend fun roomOpenRequest(
    activity: RoomManagerDetailActivity,
    roomCode: String,
    succeed: Ref.BooleanRef,
    errorMsg: Ref.ObjectRef<String?>
) {
    activity.netClient.roomOpen(roomCode)
        .collect { resp ->
            if (resp.isSuccess()) {
                succeed.element = true
            } else {
                errorMsg.element = resp.msg
            }
        }
}
