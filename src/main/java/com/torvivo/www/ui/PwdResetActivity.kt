/*
 * Shows the account-security screen, passing activity_pwd_reset to the base class and setting only
 * the title here.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity

class PwdResetActivity : BaseActionbarActivity(R.layout.activity_pwd_reset) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("账户安全")
    }
}
