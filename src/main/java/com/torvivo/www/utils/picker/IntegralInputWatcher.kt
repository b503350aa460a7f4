/*
 * Each single-character keystroke is judged by parsing the text with and without it, in a fixed
 * order of checks: leading zero, then decimal places, then the balance. Every change ends by
 * storing the parsed field text in the shared Ref.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import com.torvivo.www.utils.getOe

import kotlin.jvm.internal.Ref

/**
 * Limits typed points to two decimals and to what the stored input plus the remaining balance
 * allows; a rejected keystroke is undone by restoring the text without the typed character.
 */
class IntegralInputWatcher(
    private val editIntegral: AppCompatEditText,
    private val remainIntegral: () -> Double,
    private val inputIntegral: Ref.ObjectRef<Double?>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (count == 0) {

        } else {
            // Pastes and the setText rewrites below arrive with start 0 and count equal to the
            // whole new length, so longer insertions skip these checks.
            if (count == 1) {
                // With one character added at start, ot is the text without it and nt is that
                // character: "12" typed at the end gives ot "1", nt "2".
                val et = s.toString().getOe()

                val ot = et.removeRange(start, start + 1)
                val nt = et.substring(start, start + 1)

                // 原始输入值
                val oeNum = ot.toDoubleOrNull().getOe()
                val teNum = et.getOe().toDoubleOrNull().getOe()

                when {
                    // A digit typed after a lone leading 0 is refused, so "0" then "5" stays "0",
                    // while "0." is kept.
                    ot == "0" && start == 1 && nt != "." -> {
                        editIntegral.setText(ot)
                        editIntegral.text?.run { editIntegral.setSelection(this.length) }
                    }
                    et.contains(".") -> {
                        val ts = et.indexOf(".")
                        val cs = et.substring(ts + 1, et.length)
                        // More than two decimals reverts: "1.23" plus "4" gives fraction "234" and
                        // returns to "1.23".
                        if (cs.length > 2) {
                            editIntegral.setText(ot)
                            editIntegral.text?.run { editIntegral.setSelection(this.length) }
                        } else {
                            if (remainIntegral() >= 0) {
                                // 减少 可以继续在框里添加
                                if (teNum > oeNum + remainIntegral()) {
                                    editIntegral.setText(ot)
                                    editIntegral.text?.run { editIntegral.setSelection(this.length) }
                                }
                            } else {
                                editIntegral.setText(ot)
                                editIntegral.text?.run { editIntegral.setSelection(this.length) }
                            }
                        }
                    }

                    else -> {
                        // Unlike the decimal branch, a remainder of exactly 0 rejects every
                        // keystroke here.
                        if (remainIntegral() > 0) {
                            // 减少 可以继续在框里添加
                            if (teNum > oeNum + remainIntegral()) {
                                editIntegral.setText(ot)
                                editIntegral.text?.run { editIntegral.setSelection(this.length) }
                            }
                        } else {
                            editIntegral.setText(ot)
                            editIntegral.text?.run { editIntegral.setSelection(this.length) }
                        }

                    }
                }

            }
        }

        // The nested call from setText also runs this, so the Ref matches the field; empty text
        // stores null.
        inputIntegral.element = editIntegral.text.toString().toDoubleOrNull()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
