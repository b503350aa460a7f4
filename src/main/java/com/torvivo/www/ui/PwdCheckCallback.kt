/*
 * Handles the password-check response: on success it closes the dialog and hands the typed
 * password to block as the second argument; otherwise it shows the server message or a fallback
 * toast.
 */
package com.torvivo.www.ui

import android.widget.EditText
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.DialogModel

class PwdCheckCallback(
    private val dialog: DialogModel,
    private val block: (String?, String?) -> Unit,
    private val et: EditText,
    private val activity: SettleCardConfirmActivity,
) : (ResModel<RetResultModel>) -> Unit {

    override fun invoke(sub: ResModel<RetResultModel>) {
        if (sub.isSuccess()) {
            dialog.dismiss()
            block.invoke(null, et.text.getStr())
        } else {
            activity.showToast(sub.msg ?: "密码校验失败")
        }
    }

}
