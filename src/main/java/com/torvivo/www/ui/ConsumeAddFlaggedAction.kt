/*
 * Calls jumpConsumeAdd with true plus the current card's room code and code.
 */
package com.torvivo.www.ui

class ConsumeAddFlaggedAction(private val activity: HandManagerDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.jumpConsumeAdd(true, activity.handCardInfo?.roomCode, activity.handCardInfo?.code)
    }

}
