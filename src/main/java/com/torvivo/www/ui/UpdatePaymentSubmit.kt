/*
 * On submit, it dismisses the dialog, then sends each payment's primaryId and id to
 * updateRechargePayment behind a progress dialog. PaymentUpdateHandler receives the result through
 * sub.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RechargePaymentModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogTitleModel

internal class UpdatePaymentSubmit(
    private val dialogList: DialogTitleModel,
    private val updatePayment: AnalyseRechargeDetailActivity,
) : () -> Unit {

    override fun invoke() {
        dialogList.dismiss()
        updatePayment.sub(
            updatePayment.netClient.updateRechargePayment(updatePayment.data?.payments?.map {
                RechargePaymentModel().also { i ->
                    i.id = it.primaryId
                    // This id holds the payment way that PaymentPicked may have replaced.
                    i.paymentId = it.id
                }
            }).dialogProgress(updatePayment.me),
            PaymentUpdateHandler(updatePayment)
        )
    }
}
