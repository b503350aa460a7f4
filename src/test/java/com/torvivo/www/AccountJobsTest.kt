package com.torvivo.www

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 3: the forgotten password reset by SMS from the login screen */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun forgottenPasswordIsResetBySms() {
        driver.launch()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id("dialog_confirm_submit"))?.performClick()
        click("login_pwd_forget")
        assertEquals("PwdForgetActivity", driver.current.javaClass.simpleName)
        text("et_phone", "13800000001")
        click("pwd_forget_get_code")
        assertEquals("13800000001", driver.backend.last("/api/SMS/Login_Send_VerifSMS")?.get("Phone")?.asString)
        text("et_code", "123456")
        text("pwd_forget_pwd", "654321")
        text("pwd_forget_pwd_confirm", "654321")
        click("btn_submit")
        val reset = driver.backend.last("/api/Person/UpdatePasswordAllAfterForget")!!
        assertEquals("13800000001", reset["Phone"].asString)
        assertEquals("123456", reset["ValidCode"].asString)
        assertEquals("654321", reset["Password"].asString)
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast())
    }

    private fun click(name: String) {
        driver.current.findViewById<View>(id(name)).performClick()
        driver.settle()
    }

    private fun text(name: String, value: String) = driver.current.findViewById<EditText>(id(name)).setText(value)

    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
