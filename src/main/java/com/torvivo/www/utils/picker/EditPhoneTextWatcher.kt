/*
 * Keeps member.userPhone in step with a phone field, holding the field to at most 11 characters.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.utils.oe

internal class EditPhoneTextWatcher(
    private val editPhone: AppCompatEditText,
    private val member: MemberModel?
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (count != 0) {
            val s1 = s.toString().oe
            var cs: String = s1.substring(0, s1.length - 1)
            // On input that pushes the text past 11 characters the last character is cut, so a
            // 12th digit leaves the first 11 and puts the cursor at the end.
            if (s1.length > 11) {
                // setText fires this watcher again with the 11-character text, and that pass
                // stores it in userPhone.
                editPhone.setText(cs)
                editPhone.text?.length?.let { editPhone.setSelection(it) }
                return
            }
        }

        member?.userPhone = editPhone.text.toString()
    }
}
