/*
 * Shows a dialog where a member enters an amount to deduct with points, then reports the points
 * used and the amount back through block. Two ratios come from amountUnit and integralUnit. Amount
 * per point, times the available points, caps what can be entered, and points per amount turns the
 * entry into points. The local sDecAmount holds the last accepted amount: the text watcher updates
 * it and the points-used label as the field changes, and the ensure button reads it. The dialog is
 * built through dialogCustom, whose block supplies findDialogView, setText and setClick.
 */
package com.torvivo.www.utils.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.R
import com.torvivo.www.net.model.DiscType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.hideSoftKeyboard
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.picker.dialogCustom

/**
 * decAmount prefills the field, and block receives the points used and the accepted amount, in
 * that order, only when the ensure button is pressed.
 */
fun BaseActivity.dialogMemberIntegralDeduction(
    decAmount: Double?,
    integral: Int?,
    amountUnit: Double?,
    integralUnit: Double?,
    block: (Double?, Double?) -> Unit
) {
    this.dialogCustom(R.layout.picker_layout_member_integral_deduction) {
        dialog.setCancelable(true)
        dialog.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog spans the screen width less 40dp, and its height follows its content.
            w.setLayout(this@dialogMemberIntegralDeduction.resources.displayMetrics.widthPixels - 40.getDp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Shared by the watcher and the ensure handler, it changes only when an entry passes the
        // watcher's checks, so the else branch can restore it.
        var sDecAmount: Double? = decAmount

        // Amount deducted per integral point
        val amountDecDate = {
            val aUnit = amountUnit.getOe()
            val iUnit = integralUnit.getOe()
            var result = 0.0
            if (iUnit != 0.0) {
                // A zero integralUnit leaves the rate at 0.0 instead of dividing by zero;
                // amountUnit 1.0 and integralUnit 100.0 give 0.01 per point.
                result = aUnit / iUnit
            }
            result
        }
        // Upper bound on the amount that can be entered, rounded through DiscType.round; with 0.01
        // per point and 500 points it is 5.0 before rounding.
        val totalDecAmount = { amountDecDate().multiply(integral.getOe().toDouble()).run { DiscType.round.handleAmountPoint(this) } }

        // Integral points needed per unit of amount
        val integralDecRate = {
            val aUnit = amountUnit.getOe()
            val iUnit = integralUnit.getOe()
            var result = 0.0
            if (aUnit != 0.0) {
                // Inverse rate, again 0.0 when amountUnit is zero; with the units above it is 100
                // points per unit of amount.
                result = iUnit / aUnit
            }
            result
        }

        val edit = findDialogView<AppCompatEditText>(R.id.edit_dec_amount)

        // Evaluated on ensure, so it uses the latest accepted amount rather than the prefill; 3.0
        // at 100 points per unit gives 300.
        val totalDecIntegral: () -> Double = { integralDecRate().multiply(sDecAmount.getOe()) }

        setText(com.mxkl.sass.R.id.text_integral, integral.getOe().toString())
        setText(R.id.text_can_deduction_amount, "可抵扣金额：${totalDecAmount().getZeroPoint()}")
        setText(R.id.edit_dec_amount, "${sDecAmount.getZeroPoint()}")
        // Reads the field filled on the line above, so the label starts in step with decAmount.
        setText(R.id.text_use_integral, "本次使用积分：${(integralDecRate() * edit.text.toString().toDoubleOrNull().getOe()).getZeroPoint()}")

        setClick(R.id.btn_cancel) {
            this@dialogMemberIntegralDeduction.hideSoftKeyboard(edit)
            dismiss()
        }
        setClick(com.mxkl.sass.R.id.btn_ensure) {
            this@dialogMemberIntegralDeduction.hideSoftKeyboard(edit)
            dismiss()
            // The dialog is dismissed before the callback runs.
            block(totalDecIntegral(), sDecAmount)
        }

        edit.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Single-character insertions are checked here. Deletions, pastes and the
                // watcher's own setText calls go to the else branch, where a fraction or an
                // amount over the cap goes back to the last accepted amount.
                if (count == 1) {
                    val newText = s.toString().getOe()
                    // Treats the last character as the one just typed, so cText is the text as it
                    // was before that keystroke.
                    val cText = newText.substring(0, newText.length - 1)
                    val newAmount = newText.getOe().toDoubleOrNull().getOe()
                    // A digit typed after a lone 0 is rolled back to "0", so amounts never get a
                    // leading zero.
                    if (cText == "0") {
                        edit.setText("$cText")
                        edit.text?.let { e -> edit.setSelection(e.length) }
                        return
                    }

                    // Only whole amounts are accepted, so a typed dot is removed again.
                    if (newText.contains(".")) {
                        edit.setText("$cText")
                        edit.text?.let { e -> edit.setSelection(e.length) }
                        return
                    }

                    // An amount above totalDecAmount is rolled back; typing 6 when the cap is 5.0
                    // restores the previous text.
                    if (newAmount > totalDecAmount()) {
                        edit.setText("$cText")
                        edit.text?.let { e -> edit.setSelection(e.length) }
                        return
                    }

                    sDecAmount = newAmount
                    this@dialogCustom.setText(R.id.text_use_integral, "本次使用积分：${(integralDecRate() * edit.text.toString().toDoubleOrNull().getOe()).getZeroPoint()}")
                    edit.text?.let { e -> edit.setSelection(e.length) }
                } else {
                    val newText = s.toString().getOe()
                    val newAmount = newText.getOe().toDoubleOrNull().getOe()
                    // With no single typed character to drop, the field is reset to the last
                    // accepted amount instead.
                    if (newText.contains(".") || newAmount > totalDecAmount()) {
                        edit.setText(sDecAmount.getZeroPoint())
                        edit.text?.let { e -> edit.setSelection(e.length) }
                        return
                    }
                    sDecAmount = newAmount
                    this@dialogCustom.setText(R.id.text_use_integral, "本次使用积分：${(integralDecRate() * edit.text.toString().toDoubleOrNull().getOe()).getZeroPoint()}")
                }
            }
        })
    }
}
