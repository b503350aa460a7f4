package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import kotlin.jvm.internal.Ref

/**
 * 金额输入监听器
 */
class AmountRefTextWatcher(
    private val amountRef: Ref.ObjectRef<Double?>,
    private val editAmount: AppCompatEditText
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            if (count != 0) {
                val bText = it.subSequence(0, start).toString() + it.subSequence(start + count, it.length).toString()
                val cText = it.subSequence(start, start + count).toString()
                // 控制小数点输入
                if (it.length == 2 && bText == "0" && start == 1 && cText != ".") {
                    // A zero followed by a digit, e.g. "05", is cut back to "0"; this setText runs
                    // this watcher again.
                    editAmount.setText(bText)
                    editAmount.setSelection(bText.length)
                } else if (it.contains(".")) {
                    val pIndex = it.indexOf(".")
                    val pText = it.subSequence(pIndex + 1, it.length).toString()
                    if (pText.length > 2) {
                        // More than two decimals drops the typed character, e.g. "1.234" becomes
                        // "1.23".
                        editAmount.setText(bText)
                        editAmount.setSelection(bText.length)
                    }
                }
            }

        }

        val edText = editAmount.text.toString()

        // Read after any trim, so the ref holds what is shown; empty text or "." gives null.
        amountRef.element = edText.toDoubleOrNull()
    }
}
