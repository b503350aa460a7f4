/*
 * Keeps the shared remark ref and the counter label in step with the remark field, holding the
 * remark to 100 characters.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.utils.getOe
import kotlin.jvm.internal.Ref

/**
 * 备注输入监听器
 * 监听备注输入，限制100字并显示字数
 */
class RemarkTextWatcher(
    private val inputRemark: Ref.ObjectRef<String>,
    private val editRemark: AppCompatEditText,
    private val textRemarkCount: AppCompatTextView
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            // One character is dropped from the end on each call, so 101 characters become 100,
            // and the cursor is then moved to the end of the shortened text.
            if (s.length > 100) {
                editRemark.setText(
                    s.subSequence(0, s.length - 1).toString()
                )
                editRemark.text?.length?.let {
                    editRemark.setSelection(it)
                }
            }
        }
        // The ref is updated on every change, so the confirm handler reads the latest remark. The
        // counter then shows a value such as 37/100.
        inputRemark.element = editRemark.text.toString()
        textRemarkCount.text = "${(inputRemark.element?.length.getOe())}/100"
    }
}
