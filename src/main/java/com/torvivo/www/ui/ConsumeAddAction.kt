/*
 * Calls jumpConsumeAdd with false plus the current card's room code and code.
 */
package com.torvivo.www.ui

class ConsumeAddAction(private val activity: HandManagerDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.jumpConsumeAdd(false, activity.handCardInfo?.roomCode, activity.handCardInfo?.code)
    }

}
