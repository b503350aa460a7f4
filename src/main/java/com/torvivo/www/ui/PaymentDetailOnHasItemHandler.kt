/*
 * Binds one payment-method row of the payment detail list and ties its amount field to the
 * screen's running totals. Only rows of item type 0 are bound: they get an icon picked by keywords
 * in the name, the name, and any stored amount. Focusing the field prefills the amount still owed,
 * refreshes the paid total and the pay button label, and attaches a PaymentAmountWatcher. Losing
 * focus detaches that watcher.
 */
package com.torvivo.www.ui

import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty

class PaymentDetailOnHasItemHandler(
    val holder: EasyHolder<ResPaymentTypeListModel.RetData>,
    val activity: PaymentDetailActivity
) :
    (ResPaymentTypeListModel.RetData) -> Unit {


    override fun invoke(data: ResPaymentTypeListModel.RetData) {
        if (holder.item?.itemType == 0) {
            holder.setImageResource(
                R.id.image_icon, when {
                    // Keywords are checked in order and the first match wins; a name matching none
                    // gets the generic icon.
                    getOe(data.name).contains("现金") -> R.mipmap.ic_pay_cash
                    getOe(data.name).contains("微信") -> R.mipmap.ic_pay_wx
                    getOe(data.name).contains("支付宝") -> R.mipmap.ic_pay_ali
                    getOe(data.name).contains("银联") -> R.mipmap.ic_pay_unio
                    else -> R.mipmap.ic_pay_other
                }
            )
            holder.setText(com.mxkl.sass.R.id.text_name, getOe(data.name))
            val editText = holder.getView(com.mxkl.sass.R.id.edit_amount) as AppCompatEditText
            // A null stored amount shows an empty field instead of a number.
            editText.setText(if (data.inputAmount != null) getOe(data.inputAmount).toString() else "")

            // Holds the watcher added on the latest focus so that blur can remove it; without
            // this, each refocus would stack another watcher on the same field.
            var r: TextWatcher? = null
            // On focus: prefill the remaining amount and track edits; on blur: stop tracking
            editText
                .setOnFocusChangeListener { view: View, b: kotlin.Boolean ->
                    if (b) {

                        holder.item?.inputAmount = when {
                            activity.from == PaymentFrom.consumeMember
                                    || activity.from == PaymentFrom.consumeFIT -> {
                                // In the two consume flows, a cash method gets only the remaining
                                // cash while cash is still payable; any other method gets
                                // remaining unlimited plus remaining cash, so 30 and 20 prefill
                                // 50.
                                if (getOe(data.isCash) && activity.payableCashPaymentAmount > 0.0) {
                                    activity.remainingCashAmount
                                } else add(
                                    activity.remainingUnlimitedAmount,
                                    activity.remainingCashAmount
                                )
                            }

                            else -> activity.remainingAmount
                        }

                        // A zero amount leaves the field blank rather than showing 0.
                        val txtAmount =
                            if (getOe(data.inputAmount) != 0.0) {
                                getMoney(data.inputAmount)
                            } else ""
                        editText
                            .setText(txtAmount)
                        // Moves the cursor to the end of the prefilled text.
                        editText.setSelection(txtAmount.length)

                        activity.findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text =
                            "实付：${getMoney(activity.actualAmount)}"

                        val paymentName = getOe(AggPaymentType.fromInt(sysOrgSet?.payType).payTypeName())

                        // The configured payment name is shown only while something is still owed,
                        // with the remaining amount appended in brackets, so 12.5 owed gives
                        // name(12.5); at zero the label is the default text with no suffix.
                        activity.findViewById<AppCompatButton>(R.id.btn_pay).text =
                            (if (!paymentName.isEmpty() && activity.remainingAmount != 0.0) paymentName else "确认支付") +
                                    (if (activity.remainingAmount != 0.0) "(${activity.remainingAmount})" else "")

                        val textWatcher = PaymentAmountWatcher(
                            activity,
                            data,
                            holder,
                            editText,
                            paymentName
                        )
                        r = textWatcher
                        editText
                            .addTextChangedListener(textWatcher)
                    } else r?.let { editText.removeTextChangedListener(it) }
                }
        }
    }
}
