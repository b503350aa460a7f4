/*
 * Does the same navigation as RoomManagerDetailConsumeAdd: starts ConsumeAddActivity with this
 * room code and channel 1.
 */
package com.torvivo.www.ui

internal class RoomManagerDetailConsumeAddSecond(
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String
) : ()->Unit{
    /** 跳转到 ConsumeAddActivity，channel 为 1 */
    override fun invoke() {

        activity.jump(ConsumeAddActivity::class.java,"roomCode" to roomCode,"channel" to 1)
    }
}
