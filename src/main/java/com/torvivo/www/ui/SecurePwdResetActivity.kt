/*
 * Checks a password change form, asks the user to confirm, then sends the old and new passwords
 * through netClient and closes the screen once the response reports success.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.android.synthetic.main.activity_secure_pwd_reset.*

class SecurePwdResetActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secure_pwd_reset)
        setTitleActivity("重置密码")


        pwd_reset_submit.onClick {

            // A failed check returns from the click lambda, so no dialog opens and no request is
            // sent.
            if (isEmpty(pwd_reset_old.value)) {
                showToast("请输入原密码")
                return@onClick
            }
            // The two new-password fields must match exactly; "abc" against "abd" stops here with
            // a toast.
            if (pwd_reset_new_1.value != pwd_reset_new_2.value) {
                showToast("确认次密码不一致")
                return@onClick
            }


            val pwdOld = pwd_reset_old.value
            val pwdNew = pwd_reset_new_1.value

            // Ask for confirmation, then submit the change with a progress dialog
            dialog("确认修改密码") {
                // The progress dialog is tied to the request; when the result is not a success,
                // the screen stays open.
                sub(netClient.pwdReset(pwdOld, pwdNew).dialogProgress(me)){
                    if (isSuccess(this@SecurePwdResetActivity)) {
                        showToast("修改成功")
                        finish()
                    }
                }
            }

        }
    }
}
