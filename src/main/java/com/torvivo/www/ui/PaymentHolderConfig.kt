/*
 * Registers PaymentItemBinder as the onHasItem callback of each payment row holder, so row binding
 * for the recharge detail activity happens there.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.utils.EasyHolder

internal class PaymentHolderConfig(
    private val updatePayment: AnalyseRechargeDetailActivity,
) : (EasyHolder<AnalyseRechargePaymentModel>) -> Unit {

    override fun invoke(dialogList: EasyHolder<AnalyseRechargePaymentModel>) {
        dialogList.onHasItem(PaymentItemBinder(updatePayment, dialogList))
    }
}
