/*
 * Binds one payment row. It shows the amount and the payment way name, and locks the row unless
 * its name matches an editable entry in the activity's payWayList.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

internal class PaymentItemBinder(
    private val updatePayment: AnalyseRechargeDetailActivity,
    private val dialogList: EasyHolder<AnalyseRechargePaymentModel>,
) : (AnalyseRechargePaymentModel) -> Unit {

    override fun invoke(item: AnalyseRechargePaymentModel) {
        // Payment types that are never editable. The same list also goes to the picker through
        // PaymentPickerClick.
        val excludePaymentType = listOf(7, 6, 23, 24)

        // 判断付款方式是否允许修改
        val canEdit = updatePayment.payWayList
            ?.filter { !excludePaymentType.contains(it.paymentType) }
            ?.any { it.name.getOe() == item.name.getOe() } ?: false
        dialogList.setText(R.id.view_pay_amount, "${item.amount ?: 0}")
        dialogList.setText(com.mxkl.sass.R.id.view_pay_way, item.name ?: "")
        // A locked row is marked selected and its arrow is hidden.
        dialogList.setSelected(com.mxkl.sass.R.id.layout_pay_way, !canEdit)
        dialogList.setGone(R.id.view_pay_way_arrow, !canEdit)

        // 点击事件
        dialogList.setClick(com.mxkl.sass.R.id.layout_pay_way, PaymentPickerClick(canEdit, updatePayment, excludePaymentType, dialogList))
    }
}
