/*
 * Takes the name picked in the list picker and stores the first payment type with that name in the
 * shared currentPay. It then shows that name on the choose view.
 */
package com.torvivo.www.ui

import android.widget.TextView

import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel

import kotlin.jvm.internal.Ref

internal class PayTypePickedHandler(private val payTypes: List<ResPaymentTypeListModel.RetData>, private val currentPay: Ref.ObjectRef<ResPaymentTypeListModel.RetData?>, private val activity: SettleCardConfirmActivity) : (String) -> Unit
{
    override operator fun invoke(p1: String)
    {
        // An unmatched name leaves currentPay null.
        var pay = payTypes.find { it?.name == p1 }
        currentPay.element = pay
        activity.findViewById<TextView>(R.id.settle_card_confirm_go_pay_choose).text = pay?.name
    }
}
