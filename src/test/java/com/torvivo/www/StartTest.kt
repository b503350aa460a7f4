package com.torvivo.www

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Jobs 1–2: the start, login, the role pick and the restored login, through the app's own screens */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun technicianLogsInToHome() {
        driver.launch().login("13800000001", "123456")
        assertEquals("HomeActivity", driver.current.javaClass.simpleName)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun managerPicksRoleToManagerHome() {
        driver.launch().login("13800000002", "123456")
        assertEquals("HomeManagerActivity", driver.current.javaClass.simpleName)
        assertEquals("org-1", driver.backend.last("/api/Person/SwitchOrg")?.get("OrgId")?.asString)
        // The greeting names the person and the line below it the store
        assertTrue(driver.texts().toString(), "Hi,前台小李" in driver.texts() && "总店" in driver.texts())
        // As the start: native graphics, idling on the home past the news ticker's first flip (3 s) with no news yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("HomeManagerActivity", driver.current.javaClass.simpleName)
    }

    @Test
    fun storedLoginIsRestoredAtNextStart() {
        driver.launch().login("13800000001", "123456")
        val logins = driver.backend.sent.count { it.path == "/api/Person/Login" }
        driver.launch()
        assertEquals("HomeActivity", driver.current.javaClass.simpleName)
        assertTrue(driver.backend.sent.count { it.path == "/api/Person/Login" } > logins)
    }

    @Test
    fun wrongPasswordStaysOnLoginWithServerMessage() {
        driver.launch().login("13800000001", "wrong")
        assertEquals("LoginActivity", driver.current.javaClass.simpleName)
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun smsCodeLoginsReachTheirHomes() {
        driver.launch().login("13800000002", "123456", sms = true)
        assertEquals("HomeManagerActivity", driver.current.javaClass.simpleName)
        assertEquals("", driver.backend.last("/api/Person/SwitchOrg")?.get("Password")?.asString)
    }
}
