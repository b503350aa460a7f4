/*
 * Handles the payment-update response: on success it broadcasts the activity's position and a copy
 * of its payments as an ActionUpdatePayment, then redraws the payment UI.
 */
package com.torvivo.www.ui

import com.torvivo.www.ActionUpdatePayment
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

class PaymentUpdateHandler(private val activity: AnalyseRechargeDetailActivity) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(sub: ResModel<RetResultModel>) {
        if (sub.isSuccess()) {
            ActionUpdatePayment().apply {
                position = activity.position
                payments = activity.data?.payments?.toMutableList()
                activity.busSend(1014, this)
            }
            activity.renderPaymentUi()
        }
        // The toast shows either way, with the response's own message on failure.
        activity.showToast(if (sub.isSuccess()) "修改支付成功" else sub.msg)
    }

}
