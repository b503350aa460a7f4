/*
 * Password reset screen that only sets activity_login_pwd_reset as its content after
 * super.onCreate; it has no other logic.
 */
package com.torvivo.www.ui

import android.os.Bundle

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity

/**
 * 密码重置
 */
class LoginPwdResetActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_pwd_reset)

    }



}
