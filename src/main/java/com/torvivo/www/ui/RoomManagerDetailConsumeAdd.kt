/*
 * Starts ConsumeAddActivity with this room's code and a channel value of 1 as extras.
 */
package com.torvivo.www.ui

internal class RoomManagerDetailConsumeAdd(private val activity: RoomManagerDetailActivity,
private val roomCode: String,
) : ()->Unit{
    /** 跳转到 ConsumeAddActivity，channel 为 1 */
    override fun invoke() {
        activity.jump(ConsumeAddActivity::class.java,"roomCode" to roomCode,"channel" to 1)

    }
}
