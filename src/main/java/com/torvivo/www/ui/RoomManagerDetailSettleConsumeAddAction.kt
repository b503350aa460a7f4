/*
 * Zero-argument callback that opens consume entry for this room code, passing false.
 */
package com.torvivo.www.ui

class RoomManagerDetailSettleConsumeAddAction constructor(
    private val activity: ManagerDetailBaseActivity,
    private val roomCode: String,
) : () -> Unit {

    override fun invoke() = activity.jumpConsumeAdd(false, roomCode)

}
