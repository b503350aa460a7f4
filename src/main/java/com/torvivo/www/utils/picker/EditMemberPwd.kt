package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialogProgress
import kotlin.jvm.internal.Ref

/**
 * Changes a member's password by the old password (tab 1) or by an SMS code sent to the member's
 * phone (tab 2); EditMemberPwdSubmitClick checks the fields and sends updateMemberPwd.
 * block is the caller's follow-up; nothing here needs to call it.
 */
internal fun dialogEditMemberPwd(activity: BaseActivity, member: MemberModel?, block: () -> Unit) =
    activity.pickerCustom(R.layout.picker_layout_edit_member_pwd) { model ->
        val verifyMethod = Ref.IntRef().apply { element = 1 }
        val hasSendCode = Ref.BooleanRef()
        val renderTab = {
            setVisible(R.id.layout_pwd, verifyMethod.element == 1)
            setVisible(R.id.layout_sms_code, verifyMethod.element != 1)
        }
        renderTab()
        setClick(R.id.tab_password) { verifyMethod.element = 1; renderTab() }
        setClick(R.id.tab_sms_code) { verifyMethod.element = 2; renderTab() }
        setClick(R.id.btn_sms_code) {
            activity.sub(activity.netClient.getVerifyCode(member?.userPhone).dialogProgress(activity.me)) {
                if (isSuccess(activity.me)) hasSendCode.element = true
            }
        }
        setClick(R.id.btn_cancel) { dismiss() }
        setClick(
            R.id.btn_ensure, EditMemberPwdSubmitClick(
                verifyMethod, findDialogView(R.id.edit_old_pwd), activity, findDialogView(R.id.edit_new_pwd),
                findDialogView(R.id.edit_ensure_pwd), member, hasSendCode, findDialogView(R.id.edit_sms_code),
                findDialogView(R.id.edit_ems_new_pwd), findDialogView(R.id.edit_ems_ensure_pwd), model
            )
        )
    }

// EditMemberInfoClick's follow-up once the password dialog is open: nothing more to do
internal class EditMemberPwdCallback : () -> Unit {
    override fun invoke() {}
}
