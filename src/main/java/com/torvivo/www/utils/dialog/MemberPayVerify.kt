/*
 * Chooses the verify dialog from the shop's settleSms setting and calls block only after the
 * server accepts the entry. Both branches send verifyMemberPwdOrSmsCode with the entry: mode 2 in
 * the SMS branch, 1 in the password branch. An empty entry or a failed check leaves the dialog
 * open for another try.
 */
package com.torvivo.www.utils.dialog

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.dialogCustom
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * Verifies the member before a member payment: by SMS code when the shop settles with SMS,
 * otherwise by the card password. On success block gets (password, null) or (null, smsCode).
 */
fun BaseActivity.dialogMemberPayVerify(userId: String?, phone: String?, block: (String?, String?) -> Unit) {
    // A null sysOrgSet or a false settleSms falls to the password dialog.
    if (sysOrgSet?.settleSms == true) {
        dialogCustom(R.layout.dialog_sms) { model ->
            val sendBtn = model.findTextView(R.id.dialog_sms_send)
            val et = model.findDialogView<EditText>(R.id.dialog_sms_et)
            // The send button is disabled when the request starts. It is enabled again on an error
            // or an unsuccessful reply, and stays disabled after a success.
            sendBtn.onClick {
                netClient.getVerifyCode(phone).dialogProgress(me)
                    .onStart { sendBtn.isEnabled = false }
                    .catch { sendBtn.isEnabled = true }
                    .sub {
                        if (isSuccess(me)) showToast("已发送") else sendBtn.isEnabled = true
                    }
            }
            model.setClick(intArrayOf(R.id.dialog_settle_sms_submit)) {
                // The code is only checked for being empty, not trimmed.
                val code = et.text.toString()
                if (code.isEmpty()) {
                    showToast("请输入验证码")
                    return@setClick
                }
                netClient.verifyMemberPwdOrSmsCode(userId, phone, 2, code).dialogProgress(me).sub {
                    if (isSuccess(me)) {
                        model.dismiss()
                        // The password slot is null here; the code goes second.
                        block(null, code)
                    }
                }
            }
            // Both cancel and close dismiss without calling block.
            model.dismissBy(R.id.dialog_settle_sms_cancel)
            model.dismissBy(R.id.dialog_settle_sms_close)
        }
    } else {
        dialogCustom(R.layout.dialog_pwd) { model ->
            val et = model.findDialogView<EditText>(R.id.dialog_pwd_et)
            model.dismissBy(R.id.dialog_settle_pwd_cancel)
            model.setClick(intArrayOf(R.id.dialog_settle_pwd_submit)) {
                val pwd = et.text.toString()
                if (pwd.isEmpty()) {
                    showToast("请输入密码")
                    return@setClick
                }
                netClient.verifyMemberPwdOrSmsCode(userId, phone, 1, pwd).dialogProgress(me).sub {
                    if (isSuccess(me)) {
                        model.dismiss()
                        // The code slot is null here; the password goes first.
                        block(pwd, null)
                    }
                }
            }
        }
    }
}
