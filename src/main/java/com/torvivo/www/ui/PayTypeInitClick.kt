/*
 * Sets up the payment choice from the filtered types. It shows the chosen name on the choose view
 * and wires that view's click to a picker sharing the same currentPay.
 */
package com.torvivo.www.ui

import android.widget.TextView

import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.onClick

import kotlin.jvm.internal.Ref

internal class PayTypeInitClick(private val currentPay: Ref.ObjectRef<ResPaymentTypeListModel.RetData?>, private val activity: SettleCardConfirmActivity) : (List<ResPaymentTypeListModel.RetData>) -> Unit
{
    override operator fun invoke(p1: List<ResPaymentTypeListModel.RetData>)
    {
        // The starting choice is the first type with paymentType 4; if there is none, currentPay
        // is null and the view shows no name.
        currentPay.element = p1.find { it?.paymentType == 4 }
        activity.findViewById<TextView>(R.id.settle_card_confirm_go_pay_choose).text = currentPay.element?.name
        activity.findViewById<TextView>(R.id.settle_card_confirm_go_pay_choose).onClick(back = PayTypePickerClick(activity, p1, currentPay))
    }
}
