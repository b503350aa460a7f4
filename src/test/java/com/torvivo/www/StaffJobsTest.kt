package com.torvivo.www

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.widget.DatimeWheelLayout
import com.torvivo.www.utils.IconModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 59, 65 and 66: floor staff, clearing data and disabling the shop, from the manager tab of the manager home */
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

    @Test
    fun disableShopSendsStopShopOnlyAfterTypedPhrase() {
        openManagerTab()
        openManagerEntry("manager_rv_risk_ctrl", "一键停店")
        assertEquals("DisableShopActivity", driver.current.javaClass.simpleName)
        // Any other text shows the hint and sends nothing
        confirmDisable("停用")
        assertNull(driver.backend.last("/api/Org/On_Off_Org"))
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "请输入【确认停用】" in it })
        confirmDisable("确认停用")
        assertFalse(driver.backend.last("/api/Org/On_Off_Org")!!["IsOn"].asBoolean)
        assertTrue(driver.current.isFinishing)
    }

    @Test
    fun cleanDataSendsPickedRangeAfterTypedPhrase() {
        openManagerTab()
        openManagerEntry("manager_rv_risk_ctrl", "清除数据")
        assertEquals("CleanDataActivity", driver.current.javaClass.simpleName)
        pickDateTime("clean_date_from", DatimeEntity.dayOnFuture(-3))
        pickDateTime("clean_date_to", null)
        driver.current.findViewById<View>(view("clean_data_submit")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(view("dialog_disable_et")).setText("确认清除")
        dialog.findViewById<View>(view("dialog_submit")).performClick()
        driver.settle()
        // The range sent is the one the screen shows
        val req = driver.backend.last("/api/Org/DelBusinessData")!!
        assertEquals(shown("day_from") + " " + shown("time_from"), req["DelSTime"].asString)
        assertEquals(shown("day_to") + " " + shown("time_to"), req["DelETime"].asString)
        assertTrue(req["DelSTime"].asString < req["DelETime"].asString)
        assertFalse(req["IncludeCards"].asBoolean)
    }

    // Opens the date-time picker from entry, turns its wheels to value (if given) and confirms
    private fun pickDateTime(entry: String, value: DatimeEntity?) {
        driver.current.findViewById<View>(view(entry)).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        value?.let { picker.findViewById<DatimeWheelLayout>(view("picker_date_time_wheel")).setDefaultValue(it) }
        picker.findViewById<View>(view("dialog_base_submit")).performClick()
        driver.settle()
    }

    private fun shown(name: String) = driver.current.findViewById<TextView>(view("clean_data_$name")).text.toString()

    // Taps 停用, types text into the dialog and taps its submit
    private fun confirmDisable(text: String) {
        driver.current.findViewById<View>(view("disable_shop_submit")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(view("dialog_disable_et")).setText(text)
        dialog.findViewById<View>(view("dialog_submit")).performClick()
        driver.settle()
    }

    // Lays the screen out with a phone's size and taps the grid entry that bears this name
    private fun openManagerEntry(list: String, name: String) {
        layout()
        val rv = driver.current.findViewById<RecyclerView>(view(list))
        @Suppress("UNCHECKED_CAST")
        val pos = (rv.adapter as BaseQuickAdapter<IconModel, *>).data.indexOfFirst { it.name == name }
        rv.scrollToPosition(pos)
        layout()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
    }

    private fun layout() {
        val decor = driver.current.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    // Logs the manager in and opens the manager tab
    private fun openManagerTab() {
        driver.launch().login("13800000002", "123456")
        driver.current.findViewById<View>(view("home_manager_4")).performClick()
        driver.settle()
    }

    // Opens the manager tab and taps the floor staff shortcut
    private fun openFloorStaff() {
        openManagerTab()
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
