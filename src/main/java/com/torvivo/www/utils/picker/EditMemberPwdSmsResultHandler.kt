/*
 * Handles the reply to a password change made with a verification code: success shows a toast and
 * closes the dialog, and failure shows the server message or a generic network retry notice.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity

internal class EditMemberPwdSmsResultHandler(
    private val activity: BaseActivity,
    private val dialogModel: DialogModel
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(results: ResModel<RetResultModel>) {
        if (results.isSuccess()) {
            activity.showToast("密码修改成功")
            dialogModel.dismiss()
        } else {
            // The dialog is not dismissed here, so the entered values stay for another attempt.
            activity.showToast(results.msg ?: "网络波动，请稍后重试")
        }
    }
}
