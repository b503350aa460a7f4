/*
 * Zero-argument callback that opens consume entry for this room code, passing true.
 */
package com.torvivo.www.ui

class RoomManagerDetailSettleConsumeAddLinkedAction constructor(
    private val activity: ManagerDetailBaseActivity,
    private val roomCode: String,
) : () -> Unit {

    override fun invoke() = activity.jumpConsumeAdd(true, roomCode)

}
