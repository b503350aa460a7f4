/*
 * Validates each edit of one payment method's amount field and stores the accepted amount on the
 * row's data entry. Single-character inserts are checked against leading zeros, more than two
 * decimal places and the remaining payable amount. A rejected edit is undone by restoring the text
 * without that character. After any change, the paid label and the pay button are refreshed from
 * the activity's totals.
 */
package com.torvivo.www.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.oe

class PaymentAmountWatcher(
    private val activity: PaymentDetailActivity,
    private val item: ResPaymentTypeListModel.RetData,
    private val holder: EasyHolder<*>,
    private val editText: AppCompatEditText,
    private val paymentName: String
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    @SuppressLint("SetTextI18n")
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // A count of one means a single character was typed. Pastes, deletions and programmatic
        // setText calls go to the else branch unchecked.
        if (count == 1) {
            val i = text.toString().oe
            // cText is the text without the typed character and string is that character, e.g.
            // "12.5" with "5" typed at the end gives "12." and "5".
            val cText = i.removeRange(start, start + 1)
            val string = i.substring(start, start + 1)
            val oldAmount = cText.toDoubleOrNull().oe
            val newAmount = i.oe.toDoubleOrNull().oe
            // Member and FIT consumption split the limit: a cash method with payable cash uses
            // only the remaining cash. Otherwise the unlimited and cash remainders are summed.
            // Other sources use the overall remainder.
            val remainAmount = if (activity.from == PaymentFrom.consumeMember || activity.from == PaymentFrom.consumeFIT) {
                if (item.isCash.oe && activity.payableCashPaymentAmount > 0.0) activity.remainingCashAmount else add(
                    activity.remainingUnlimitedAmount,
                    activity.remainingCashAmount
                )
            } else {
                activity.remainingAmount
            }
            // Blocks a digit after a lone leading zero: typing "5" after "0" gives "05", which is
            // reverted to "0". Typing before the zero, or a point, passes.
            if (cText == "0" && start > 0 && string != ".") {
                activity.dataList[holder.layoutPosition].inputAmount = oldAmount
                editText.setText(cText)
                editText.text?.let { editText.setSelection(it.length) }
            } else {
                if (i.contains(".")) {
                    val pIndex = i.indexOf(".")
                    val pText = i.substring(pIndex + 1, i.length)
                    // For example, "1.234" is reverted to "1.23".
                    if (pText.length > 2) {
                        // 小数位不能超过两位
                        activity.dataList[holder.layoutPosition].inputAmount = oldAmount
                        editText.setText(cText)
                        editText.text?.let { editText.setSelection(it.length) }
                    } else if (remainAmount < 0 || newAmount > remainAmount + oldAmount) {
                        // 输入不能超过最大值
                        activity.dataList[holder.layoutPosition].inputAmount = oldAmount
                        editText.setText(cText)
                        editText.text?.let { editText.setSelection(it.length) }
                    } else {
                        activity.dataList[holder.layoutPosition].inputAmount = text.toString().toDoubleOrNull()
                    }
                } else if (remainAmount <= 0 || newAmount > remainAmount + oldAmount) {
                    // 输入不能超过最大值
                    activity.dataList[holder.layoutPosition].inputAmount = oldAmount
                    editText.setText(cText)
                    editText.text?.let { editText.setSelection(it.length) }
                } else {
                    activity.dataList[holder.layoutPosition].inputAmount = text.toString().toDoubleOrNull()
                }
            }
        } else {
            // Stores null when the text is not a number, such as empty text after deleting
            // everything.
            activity.dataList[holder.layoutPosition].inputAmount = text.toString().toDoubleOrNull()
        }

        activity.findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text = "实付：${activity.actualAmount.getMoney()}"
        // While something remains to pay, the button shows the method name followed by the
        // remainder in parentheses. At zero remaining it shows the confirm text alone.
        val payText = if (paymentName.isEmpty().not() && activity.remainingAmount != 0.0) paymentName else "确认支付"

        activity.findViewById<AppCompatButton>(R.id.btn_pay).text = "$payText${if (activity.remainingAmount == 0.0) "" else "(${activity.remainingAmount})"}"
    }

    override fun afterTextChanged(s: Editable?) {}
}
