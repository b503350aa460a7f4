/*
 * On click, asks the user to confirm a password reset; cancelling does nothing, and confirming
 * runs ResetPwdConfirmAction for this member.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog

internal class ResetPwdClick(
    private val activity: BaseActivity,
    private val member: MemberModel?
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.dialog(
            "是否确认重置密码?",
            onCancel = DialogCancelAction,
            onSubmit = ResetPwdConfirmAction(activity, member)
        )
    }
}
