/*
 * Takes a new phone number and, if it is not blank, opens PhoneChangeVerifyActivity with it under
 * the "phone" key; otherwise it shows a toast. The screen closes itself when bus event 1009
 * arrives.
 */
package com.torvivo.www.ui

import android.os.Bundle

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick
import kotlinx.android.synthetic.main.activity_phone_change.*

class PhoneChangeActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_change)
        setTitleActivity("更换手机号")
        phone_change_submit.onClick {
            if (!phone_change_phone.text.isBlank()) {
                jump(PhoneChangeVerifyActivity::class.java, "phone", phone_change_phone.text.toString())
            } else {
                showToast("请输入手机号")
            }
        }

        busListen(1009) {
            onBackPressed()
        }
    }


}
