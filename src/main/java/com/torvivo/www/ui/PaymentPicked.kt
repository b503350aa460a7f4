/*
 * Handles a picker result for one row. It shows the chosen name, then writes that name and id into
 * the activity's payment at the holder's layoutPosition.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder

internal class PaymentPicked(
    private val dialogList: EasyHolder<AnalyseRechargePaymentModel>,
    private val updatePayment: AnalyseRechargeDetailActivity,
) : (ResPaymentTypeListModel.RetData?) -> Unit {

    override fun invoke(sPayment: ResPaymentTypeListModel.RetData?) {
        dialogList.setText(com.mxkl.sass.R.id.view_pay_way, sPayment?.name ?: "")
        // A null result clears both fields. The row position is used directly as the index into
        // payments.
        updatePayment.data?.payments?.get(dialogList.layoutPosition)?.name = sPayment?.name
        updatePayment.data?.payments?.get(dialogList.layoutPosition)?.id = sPayment?.id
    }
}
