package com.torvivo.www

import android.view.View
import android.widget.EditText
import com.torvivo.www.ui.view.InfoInputFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 3, 5 and 8: the forgotten password, the password change and feedback */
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

    @Test
    fun feedbackFromProfileIsSent() {
        openProfile("home_profile_feedback")
        assertEquals("FeedbackActivity", driver.current.javaClass.simpleName)
        text("feedback_content", "房间空调太冷")
        click("feedback_submit")
        confirm()
        assertEquals("房间空调太冷", driver.backend.last("/api/Org/Set_Org_Advice")?.get("Advice")?.asString)
    }

    @Test
    fun passwordChangeFromProfileIsSent() {
        openProfile("home_profile_secure")
        click("secure_reset_pwd")
        assertEquals("SecurePwdResetActivity", driver.current.javaClass.simpleName)
        field("pwd_reset_old", "123456")
        field("pwd_reset_new_1", "abc789")
        field("pwd_reset_new_2", "abc789")
        click("pwd_reset_submit")
        confirm()
        val reset = driver.backend.last("/api/Person/ResetPersonPwd")!!
        assertEquals("123456", reset["OldPwd"].asString)
        assertEquals("abc789", reset["NewPwd"].asString)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    // Logs the technician in, opens the profile tab and taps the entry
    private fun openProfile(entry: String) {
        driver.launch().login("13800000001", "123456")
        click("home_5")
        click(entry)
    }

    // Taps 确定 on the confirm dialog
    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(id("dialog_confirm_submit")).performClick()
        driver.settle()
    }

    private fun field(name: String, value: String) {
        driver.current.findViewById<InfoInputFieldView>(id(name)).value = value
    }

    private fun click(name: String) {
        driver.current.findViewById<View>(id(name)).performClick()
        driver.settle()
    }

    private fun text(name: String, value: String) = driver.current.findViewById<EditText>(id(name)).setText(value)

    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
