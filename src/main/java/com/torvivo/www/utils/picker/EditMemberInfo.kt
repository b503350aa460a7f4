/*
 * Builds the member edit sheet inside a custom picker. Each view is filled from member before its
 * listener is added, so the initial fill does not write back. Every edit goes into the same member
 * object that the save click receives. Cancel only dismisses, so edits already written stay on
 * member. A null member shows blank fields, and every write is skipped.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.addTextChangedListener
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate

/**
 * Edits a member's name, phone, sex, birthday, SMS binding and remark. The fields write into
 * member as they change; EditMemberSaveClick sends them and hands member to block on success.
 * The password buttons open the change dialog or confirm a reset.
 */
fun pickerEditMemberInfo(activity: BaseActivity, member: MemberModel?, block: (MemberModel?) -> Unit) =
    activity.pickerCustom(R.layout.picker_layout_edit_member_info) { dialog ->
        findDialogView<AppCompatEditText>(R.id.edit_name).apply {
            setText(member?.userName)
            // The listener stores the raw text; clearing the field stores an empty string, not
            // null.
            addTextChangedListener(afterTextChanged = { member?.userName = it?.toString() })
        }
        findDialogView<AppCompatEditText>(R.id.edit_phone).apply {
            setText(member?.userPhone)
            addTextChangedListener(afterTextChanged = { member?.userPhone = it?.toString() })
        }
        findDialogView<AppCompatEditText>(R.id.edit_remark).apply {
            setText(member?.remark)
            addTextChangedListener(afterTextChanged = { member?.remark = it?.toString() })
        }
        findDialogView<SwitchCompat>(R.id.switch_sms).apply {
            // A null isBindSMS leaves the switch off.
            isChecked = member?.isBindSMS == true
            setOnCheckedChangeListener { _, checked -> member?.isBindSMS = checked }
        }
        // 0 is 女 and 1 is 男, as on the open-card screen.
        val textSex = findDialogView<AppCompatTextView>(R.id.text_sex)
        // A sex of null or any value other than 0 or 1 shows a blank label.
        textSex.text = when (member?.sex) { 1 -> "男"; 0 -> "女"; else -> "" }
        textSex.setOnClickListener {
            activity.pickerSex(member?.sex, listOf("女", "男")) {
                member?.sex = it
                textSex.text = when (it) { 1 -> "男"; 0 -> "女"; else -> "" }
            }
        }
        val textBirthday = findDialogView<AppCompatTextView>(R.id.text_birthday)
        // The birthday is stored with a time but shown as a date only: "1990-05-01 00:00:00" shows
        // "1990-05-01".
        textBirthday.text = member?.birthday?.let { "yyyy-MM-dd".formatDate("yyyy-MM-dd HH:mm:ss".parseDate(it)) }
        textBirthday.setOnClickListener {
            activity.pickerBirthday {
                val show = "yyyy-MM-dd".formatDate(it)
                // The stored value is rebuilt from the date-only text, so its time part is always
                // midnight, for example "1990-05-01 00:00:00".
                member?.birthday = "yyyy-MM-dd HH:mm:ss".formatDate("yyyy-MM-dd".parseDate(show))
                textBirthday.text = show
            }
        }
        // 修改密码 / 重置密码
        setClick(R.id.btn_edit_pwd, EditMemberInfoClick(activity, member))
        setClick(R.id.btn_reset_pwd, ResetPwdClick(activity, member))
        setClick(R.id.btn_cancel) { dismiss() }
        // The save click gets the same member the listeners above have been editing.
        setClick(R.id.btn_ensure, EditMemberSaveClick(member, activity, block, dialog))
    }
