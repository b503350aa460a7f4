/*
 * Sends a verification code to the number from the extra, then submits the typed code together
 * with that number through phoneChange. Both requests run behind a progress dialog. On success the
 * change is announced on the bus and the screen closes; if the change fails, the screen stays
 * open.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.torvivo.www.Bus
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.onClick

/**
 * 更换手机号：向新号码发送验证码，凭验证码换号。The new number comes in the "phone" extra.
 */
class PhoneChangeVerifyActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_change_verify)
        setTitleActivity("验证手机号")
        // The same phone value goes into the code request and the change, so both requests use the
        // same number.
        val phone = intent.getStringExtra("phone")
        findViewById<TextView>(R.id.phone_change_verify_phone).text = phone
        findViewById<TextView>(R.id.phone_change_verify_send).onClick {
            sub(netClient.getVerifyCode(phone).dialogProgress(me)) {
                // Only the toast depends on success. Each tap sends another request.
                if (isSuccess(this@PhoneChangeVerifyActivity)) showToast("验证码已发送")
            }
        }
        findViewById<TextView>(R.id.phone_change_verify_submit).onClick {
            val code = findViewById<EditText>(R.id.phone_change_verify_code).text.toString()
            // A blank or whitespace-only code stops here without a request, e.g. "  " is rejected.
            if (code.isBlank()) {
                showToast("请输入验证码")
                return@onClick
            }
            sub(netClient.phoneChange(code, phone).dialogProgress(me)) {
                if (isSuccess(this@PhoneChangeVerifyActivity)) {
                    showToast("更换成功")
                    // The bus turns this into 1009, which closes PhoneChangeActivity.
                    busSend(Bus.BUS_SEND_PHONE_CHANGE)
                    finish()
                }
            }
        }
    }
}
