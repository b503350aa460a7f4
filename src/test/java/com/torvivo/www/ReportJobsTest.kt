package com.torvivo.www

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reports (job 49): the analysis tab of the manager home, behind authReportCheck */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun reportTabShowsTodaysBusinessTotals() {
        openReportTab()
        assertTrue(view("ll_analyse_top").isShown)
        assertEquals("1288.50", text("tv_shouru"))
        assertEquals("968.00", text("tv_xianjinliu"))
        assertEquals("500.00", text("tv_huiyuan"))
        assertEquals("org-1", driver.backend.last("/api/App_Manager/Get_Business_Analysis")?.get("OrgId")?.asString)
    }

    // Logs the manager in and clicks the 运营分析 tab
    private fun openReportTab() {
        driver.launch().login("13800000002", "123456")
        view("home_manager_2").performClick()
        driver.settle()
    }

    private fun view(name: String) = driver.current.findViewById<View>(id(name))

    private fun text(name: String) = (view(name) as TextView).text.toString()

    private fun id(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
