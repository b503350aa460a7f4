/*
 * On click, opens a list picker of the non-null payment type names, passing along the choose
 * view's current text. The chosen name goes to PayTypePickedHandler, which updates the shared
 * currentPay.
 */
package com.torvivo.www.ui

import android.widget.TextView

import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.picker.pickerList

import kotlin.jvm.internal.Ref

internal class PayTypePickerClick(private val activity: SettleCardConfirmActivity, private val payTypes: List<ResPaymentTypeListModel.RetData>, private val currentPay: Ref.ObjectRef<ResPaymentTypeListModel.RetData?>) : (TextView) -> Unit
{
    override operator fun invoke(p1: TextView)
    {
        activity.pickerList("选择支付方式", payTypes.mapNotNull { it?.name }, activity.findViewById<TextView>(R.id.settle_card_confirm_go_pay_choose).text.toString(), PayTypePickedHandler(payTypes, currentPay, activity))
    }
}
