/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, then
 * submits that code with a new password typed twice. Both requests go through netClient, are
 * wrapped with dialogProgress, and are handled by sub, whose callback checks isSuccess on the
 * response. Getting a code starts a 60-second countdown on the code button. A successful password
 * change closes the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.onClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach

class PwdForgetActivity : BaseActivity() {
    /**
     * Sent as the OrgId of the reset request, and nothing in this screen ever changes it.
     */
    private var OrgId = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_forget)
        findViewById<ImageView>(R.id.pwd_forget_back).onClick {
            onBackPressed()
        }
        // codeView is the clicked code button, and the countdown reuses it to show the seconds
        // left and to lock itself.
        findViewById<TextView>(R.id.pwd_forget_get_code).onClick { codeView ->
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                showToast("请先输入正确的手机号")
            } else {
                sub(netClient.loginSmsSend(findViewById<EditText>(R.id.et_phone).text.toString()).dialogProgress(me)) {
                    if (isSuccess(this@PwdForgetActivity)) {
                        showToast("短信发送成功")
                        // Count down from 60 seconds on the button, one step per second
                        sub((60 downTo 0).asFlow().onEach {
                            // Each value updates the label before its one-second delay runs, so
                            // "60s" shows at once and the button is enabled again only at 0, about
                            // 60 seconds later.
                            codeView.text = if (it != 0) String.format("%ds后重新发送", it) else "获取验证码"
                            codeView.isEnabled = it == 0
                        }.onEach { delay(1000) })
                    } else {
                        // Falls back to a generic retry message when the response carries no msg.
                        showToast(msg ?: "网络波动，请稍后重试")
                    }
                }
            }
        }

        findViewById<Button>(R.id.btn_submit).onClick {
            // The checks run in order and stop at the first failure, so only one toast shows per
            // tap.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                showToast("请先输入正确的手机号")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text.toString())) {
                showToast("请先输入验证码")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.pwd_forget_pwd).text.toString())) {
                showToast("请先输入密码")
            } else if (findViewById<EditText>(R.id.pwd_forget_pwd).text.toString() != findViewById<EditText>(R.id.pwd_forget_pwd_confirm).text.toString()) {
                showToast("两次密码不一致")
            } else {
                // The confirm field was already checked equal to the password above, so the first
                // password field's text fills both Password and PasswordConfirm.
                sub(netClient.updatePasswordAllAfterForget(ReqForgotBean(OrgId,findViewById<EditText>(R.id.pwd_forget_pwd).text.toString(),findViewById<EditText>(R.id.pwd_forget_pwd).text.toString(),findViewById<EditText>(R.id.et_phone).text.toString(),findViewById<EditText>(R.id.et_code).text.toString())).dialogProgress(me)) {
                    if (isSuccess(this@PwdForgetActivity)) {
                        showToast("修改密码成功")
                        finish()
                    }
                }
            }
        }
    }

}
