/*
 * Shows the account security screen with its title set, and opens the password reset screen when
 * the reset entry is tapped.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick
import kotlinx.android.synthetic.main.activity_secure.*

class SecureActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secure)
        setTitleActivity("账户安全")

        secure_reset_pwd.onClick{jump(SecurePwdResetActivity::class.java)}
    }
}
