/*
 * Click handler for a payment row. When the row is editable, it opens the payment picker seeded
 * with the row's current id and name, passes the excluded types, and sends the choice to
 * PaymentPicked.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.pickerPayment

internal class PaymentPickerClick(
    private val canEdit: Boolean,
    private val updatePayment: AnalyseRechargeDetailActivity,
    private val excludePaymentType: List<Int>,
    private val dialogList: EasyHolder<AnalyseRechargePaymentModel>,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The listener is set on every row, so locked rows must return here.
        if (!canEdit) return
        updatePayment.pickerPayment(
            2,
            ResPaymentTypeListModel.RetData().apply {
                id = updatePayment.data?.payments?.get(dialogList.layoutPosition)?.id
                name = updatePayment.data?.payments?.get(dialogList.layoutPosition)?.name
            },
            false,
            excludePaymentType,
            PaymentPicked(dialogList, updatePayment)
        )
    }
}
