/*
 * Caps a remark field at 100 characters and mirrors its text into a shared Ref, showing the count
 * as "n/100" after every change.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.torvivo.www.utils.getOe

import kotlin.jvm.internal.Ref

class RemarkInputWatcher(
    private val inputRemark: Ref.ObjectRef<String?>,
    private val editRemark: AppCompatEditText,
    private val textRemarkCount: AppCompatTextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            if (s.length > 100) {
                // Drops the last character, not necessarily the one typed; setText re-enters this
                // watcher, so a longer paste shrinks one character per pass until 100 remain.
                editRemark.setText(s.subSequence(0, s.length - 1).toString())
                editRemark.text?.run { editRemark.setSelection(this.length) }
            }
        }
        inputRemark.element = editRemark.text.toString()
        textRemarkCount.text = "${inputRemark.element?.length.getOe()}/100"
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
