/*
 * Validates and submits the change-password form in the dialog. The shared verifyMethod ref picks
 * the branch: 1 reads the old-password fields, and any other value reads the verification-code
 * fields and first requires hasSendCode to be set. Each check stops at the first empty or
 * mismatched field and shows a toast. The request goes through netClient.updateMemberPwd wrapped
 * in a progress dialog, and activity.sub hands the reply to the result handler for that branch.
 */
package com.torvivo.www.utils.picker

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.dialog.dialogProgress
import kotlin.jvm.internal.Ref

internal class EditMemberPwdSubmitClick(
    private val verifyMethod: Ref.IntRef,
    private val editOldPwd: AppCompatEditText,
    private val activity: BaseActivity,
    private val editNewPwd: AppCompatEditText,
    private val editEnsurePwd: AppCompatEditText,
    private val member: MemberModel?,
    private val hasSendCode: Ref.BooleanRef,
    private val editSmsCode: AppCompatEditText,
    private val editEmsNewPwd: AppCompatEditText,
    private val editEmsEnsurePwd: AppCompatEditText,
    private val dialogModel: DialogModel
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The refs are read at click time, so the tab chosen last and the current code-sent state
        // decide the path, not their values when this object was built.
        if (verifyMethod.element == 1) {
            // 旧密码
            if (editOldPwd.text.toString().isEmpty()) {
                activity.showToast("请输入原密码")
                return
            }
            // 新密码
            if (editNewPwd.text.toString().isEmpty()) {
                activity.showToast("请输入新密码")
                return
            }
            // 确认新密码
            if (editEnsurePwd.text.toString().isEmpty()) {
                activity.showToast("请输入确认密码")
                return
            }
            // This comparison runs only after all three fields are non-empty, so an empty field
            // gets its own prompt first.
            if (editNewPwd.text.toString() != editEnsurePwd.text.toString()) {
                activity.showToast("新密码与确认密码不一致，请检查后重新提交")
                return
            }
            // The fifth argument carries the old password here; the code branch passes the SMS
            // code in the same slot.
            activity.sub(
                activity.netClient.updateMemberPwd(
                    member?.userId,
                    verifyMethod.element,
                    editNewPwd.text.toString(),
                    editEnsurePwd.text.toString(),
                    editOldPwd.text.toString()
                ).dialogProgress(activity.me),
                EditMemberPwdResultHandler(activity, dialogModel)
            )
        } else {
            // The code request must set hasSendCode before this branch can submit.
            if (!hasSendCode.element) {
                activity.showToast("请先获取验证码")
                return
            }
            // 验证码
            if (editSmsCode.text.toString().isEmpty()) {
                activity.showToast("请输入验证码")
                return
            }
            // 新密码
            if (editEmsNewPwd.text.toString().isEmpty()) {
                activity.showToast("请输入新密码")
                return
            }
            // 确定密码
            if (editEmsEnsurePwd.text.toString().isEmpty()) {
                activity.showToast("请输入新密码")
                return
            }
            activity.sub(
                activity.netClient.updateMemberPwd(
                    member?.userId,
                    verifyMethod.element,
                    editEmsNewPwd.text.toString(),
                    editEmsEnsurePwd.text.toString(),
                    editSmsCode.text.toString()
                ).dialogProgress(activity.me),
                EditMemberPwdSmsResultHandler(activity, dialogModel)
            )
        }
    }
}
