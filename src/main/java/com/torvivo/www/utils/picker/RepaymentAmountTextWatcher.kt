/*
 * Guards a repayment amount field by the same rules as the payment amount watcher. Each single
 * typed character is kept or undone by comparing the new amount with the remaining amount. The
 * field's value is then saved into the row at holder.layoutPosition, and renderPayUi is called so
 * the rest of the screen can follow. Undoing means setting the text without the new character and
 * moving the cursor to the end.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class RepaymentAmountTextWatcher(
    private val editText: AppCompatEditText,
    private val remainAmount: () -> Double,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val holder: EasyHolder<*>,
    private val renderPayUi: () -> Unit
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // count is the number of characters just inserted, so deletions (0) and multi-character
        // pastes are not checked, only saved.
        if (count != 0) {
            if (count == 1) {
                val newText = getOe(s.toString())
                // The character at start is the one typed, and cText is the text without it.
                val cText = newText.removeRange(start, start + 1)
                val string = newText.substring(start, start + 1)
                val oldAmount = getOe(cText.toDoubleOrNull())
                val newAmount = getOe(getOe(newText).toDoubleOrNull())

                // After a leading 0 only a point is accepted; 0 then 7 gives 07 and is reset to 0.
                if (cText == "0" && start == 1 && string != ".") {
                    this.editText.setText(cText)
                    this.editText.text?.let { this.editText.setSelection(it.length) }
                } else if (newText.contains(".")) {
                    val pIndex = newText.indexOf(".")
                    val pText = newText.substring(pIndex + 1, newText.length)
                    // A third decimal is undone: 3.141 has pText 141, so the field returns to
                    // 3.14.
                    if (pText.length > 2) {
                        this.editText.setText(cText)
                        this.editText.text?.let {
                            this.editText.setSelection(it.length)
                        }
                    } else {
                        // A remaining amount of exactly zero is still allowed here, so a point
                        // added to a field that already uses everything, such as 20 becoming 20.,
                        // is kept because 20 is not above 0 plus 20.
                        if (this.remainAmount.invoke() >= 0.00) {
                            if (newAmount > this.remainAmount.invoke() + oldAmount) {
                                this.editText.setText(cText)
                                this.editText.text?.let {
                                    this.editText.setSelection(it.length)
                                }
                            }
                        } else {
                            // 剩余金额小于0时撤销本次输入
                            this.editText.setText(cText)
                            this.editText.text?.let {
                                this.editText.setSelection(it.length)
                            }
                        }
                    }
                } else {
                    // Without a point, a remaining amount of zero or less undoes the keystroke;
                    // otherwise the limit is the remaining amount plus the old amount: with 30
                    // remaining and 15 in the field, typing 5 gives 155, above 45, so it goes back
                    // to 15.
                    if (this.remainAmount.invoke() <= 0.00) {
                        // 剩余金额小于等于0时撤销本次输入
                        this.editText.setText(cText)
                        this.editText.text?.let {
                            this.editText.setSelection(it.length)
                        }
                    } else {
                        // 新输入的金额超过剩余金额与原金额之和时撤销本次输入
                        if (newAmount > this.remainAmount.invoke() + oldAmount) {
                            this.editText.setText(cText)
                            this.editText.text?.let {
                                this.editText.setSelection(it.length)
                            }
                        }
                    }
                }
            }
        }
        //监听输入事件，相应本项数据
        this.dataList[this.holder.layoutPosition].inputAmount = this.editText.text.toString().toDoubleOrNull()
        // Called after inputAmount is stored, so any reading of dataList already sees this field's
        // value, null when the field is empty or not a number.
        this.renderPayUi.invoke()
    }
}
