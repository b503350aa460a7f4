/*
 * On dialog submit, sends the refund request for the current hand card's code through
 * activity.done.
 */
package com.torvivo.www.ui

import android.app.Dialog

internal class RefundHandCardConfirm(private val activity: HandManagerDetailActivity) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        activity.done(activity.getNetClient().refundHandCard(activity.handCardInfo?.code))
    }
}
