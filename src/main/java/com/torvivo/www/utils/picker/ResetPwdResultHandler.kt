/*
 * Reports a reset result: success shows a toast and closes the confirmation dialog it was given,
 * while failure shows the server message, or a generic network notice when that is null, and
 * leaves the dialog open.
 */
package com.torvivo.www.utils.picker

import android.app.Dialog
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity

internal class ResetPwdResultHandler(
    private val activity: BaseActivity,
    private val dialog: Dialog
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(results: ResModel<RetResultModel>) {
        if (results.isSuccess()) {
            activity.showToast("密码重置成功")
            dialog.dismiss()
        } else {
            activity.showToast(results.msg ?: "网络波动，请稍后重试")
        }
    }
}
