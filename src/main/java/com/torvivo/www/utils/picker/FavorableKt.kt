/*
 * Shows a dialog where the user types a discount amount against payableAmount and hands the result
 * to block on confirm. The amount lives in sFavorableAmount, which the text watcher writes and the
 * confirm button reads. The watcher rejects an insertion by putting back the text without the
 * inserted characters. On confirm, an amount above the user's favourableMoney must first pass
 * dialogAuth; only then do the keyboard hiding, dismiss and block run.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.user
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogAuth
import com.torvivo.www.utils.hideSoftKeyboard

fun BaseActivity.pickerFavorable(
    payableAmount: Double,
    favorableAmount: Double?,
    block: (Double?) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_favorable) {
        // Starts from the amount passed in, so confirming without typing returns favorableAmount
        // unchanged.
        var sFavorableAmount = favorableAmount

        setText(R.id.text_payable_amount, payableAmount.getMoney())
        setText(R.id.edit_favorable_amount, sFavorableAmount.getMoney())
        val edit = findDialogView(R.id.edit_favorable_amount) as AppCompatEditText
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtil.e("PickerFavorable", "text=$text, start=$start, before=$before, count=$count")
                // A non-zero count means characters were inserted; pure deletions go to the else
                // branch and only re-read the amount.
                if (count != 0) {
                    var text = text.toString().getOe()
                    // The inserted characters start at start: cText is the text without them,
                    // string is those characters.
                    val cText = text.removeRange(start, start + count) // 除当前位
                    val string = text.substring(start, start + count) // 当前位
                    val newAmount = text.getOe().toDoubleOrNull().getOe() // 填写金额
                    when {
                        (cText == "0" && start == 1 && !string.startsWith(".")) -> {
                            // setText runs this watcher again with the whole text as the
                            // insertion; the restored text passes these checks, so it settles.
                            edit.setText(cText)
                            // Puts the cursor at the end, since setText would otherwise move it.
                            edit.text?.length?.let { edit.setSelection(it) }
                        }
                        text.contains(".") -> {
                            val pIndex = text.indexOf(".")
                            val pText = text.substring(pIndex + 1, text.length)
                            // More than two decimals is refused: "1.234" gives pText "234" (length
                            // 3), so the field goes back to "1.23".
                            if (pText.length > 2) {
                                edit.setText(cText)
                                edit.text?.length?.let { edit.setSelection(it) }
                            } else if (newAmount > payableAmount) {
                                edit.setText(cText)
                                edit.text?.length?.let { edit.setSelection(it) }
                            }
                        }
                        newAmount > payableAmount -> {
                            edit.setText(cText)
                            edit.text?.length?.let { edit.setSelection(it) }
                        }
                    }
                    // Take the amount from the field, which may have been cut back above
                    sFavorableAmount = edit.text.toString().getOe().toDoubleOrNull().getOe()
                } else {
                    val text = text.toString().getOe()
                    sFavorableAmount = text.getOe().toDoubleOrNull().getOe()
                }
            }

            override fun afterTextChanged(text: Editable?) {
            }

        }
        edit.addTextChangedListener(textWatcher)
        setClick(com.mxkl.sass.R.id.btn_ensure) {
            val user = user
            // A missing or unparsable favourableMoney is passed through getOe before the
            // comparison.
            if (user.favourableMoney?.toDoubleOrNull()
                    .getOe() < sFavorableAmount.getOe()
            ) {
                dialogAuth(favorableMoney = sFavorableAmount) {
                    hideSoftKeyboard(edit)
                    dismiss()
                    block(sFavorableAmount)
                }
            } else {
                hideSoftKeyboard(edit)
                dismiss()
                block(sFavorableAmount)
            }
        }
    }
}
