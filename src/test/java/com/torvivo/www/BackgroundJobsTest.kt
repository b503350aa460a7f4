package com.torvivo.www

import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.HomeManagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Background jobs (jobs.md §5): socket frames the app reacts to */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun authUpdateFrameRefetchesTheAuthList() {
        login("13800000002")
        val before = driver.backend.sent.count { it.path == "/api/Auth/RoleAclCode" }
        driver.backend.push(40, 1)
        driver.settle()
        assertEquals(before + 1, driver.backend.sent.count { it.path == "/api/Auth/RoleAclCode" })
    }

    @Test
    fun orgSettingsFrameReplacesTheShopSettings() {
        login("13800000002")
        driver.backend.push(90, mapOf("OrgId" to "org-1", "DownClockForwardTimeRemind" to 7))
        driver.settle()
        assertEquals(7, sysOrgSet?.downClockForwardTimeRemind)
    }

    @Test
    fun kickFrameFinishesTheHome() {
        login("13800000001")
        val home = driver.current
        driver.backend.push(-999, 1)
        driver.settle()
        assertTrue(home.isFinishing)
    }

    // Logs in and, when the machine is slow, waits on until a home is shown
    private fun login(phone: String) {
        driver.launch().login(phone, "123456")
        repeat(5) { if (driver.current !is HomeActivity && driver.current !is HomeManagerActivity) driver.settle() }
    }
}
