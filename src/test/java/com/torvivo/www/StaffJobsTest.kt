package com.torvivo.www

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 59: floor staff, from the manager tab of the manager home */
@RunWith(RobolectricTestRunner::class)
class StaffJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun floorStaffListShowsSeededStaff() {
        openFloorStaff()
        assertEquals("ManagerFloorActivity", driver.current.javaClass.simpleName)
        val req = driver.backend.last("/api/Person/GetPersonList")!!
        assertEquals(1, req["DeptId"].asInt)
        assertEquals(2, req["DataType"].asInt)
        val texts = driver.texts()
        assertTrue(texts.toString(), "楼面小张" in texts && "楼面小赵" in texts)
        assertTrue(texts.toString(), "【F01】楼面" in texts)
    }

    @Test
    fun floorStaffEditSendsChangedName() {
        openFloorStaff()
        staffList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertEquals("ManagerFloorEditActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<EditText>(view("view_name")).setText("楼面小陈")
        driver.settle() // the field hands its text on after a 300 ms pause, as a typist's would
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/SavePerson")!!
        assertEquals(2, req["OptType"].asInt)
        assertEquals("F01", req["Model"].asJsonObject["Code"].asString)
        assertEquals("楼面小陈", req["Model"].asJsonObject["Name"].asString)
    }

    // Logs the manager in, opens the manager tab and taps the floor staff shortcut
    private fun openFloorStaff() {
        driver.launch().login("13800000002", "123456")
        driver.current.findViewById<View>(view("home_manager_4")).performClick()
        driver.settle()
        driver.current.findViewById<View>(view("layout_top_floor")).performClick()
        driver.settle()
    }

    // The first tab's list (全部) that holds rows
    private fun staffList(): RecyclerView {
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            if (v is RecyclerView && v.id == view("view_list")) lists += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(driver.current.window.decorView)
        return lists.first { it.childCount > 0 }
    }

    private fun view(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)
}
