/*
 * Drives the staff screens reached from the manager tab (and split accounts from the home tab)
 * under Robolectric, checking the request bodies that driver.backend records. A test logs in,
 * opens the manager tab through openManagerTab, reaches an entry through openManagerEntry or a
 * shortcut button, fills fields or pickers, presses save, and reads the latest request for one
 * endpoint. Lists hold rows only after layout(), which measures the current window at 1080×1920.
 * openManagerEntry scrolls the grid to the named tile and lays it out again so the tile's view
 * holder exists. Dialogs are taken from ShadowDialog.getLatestDialog right after the tap that
 * opens them.
 */
package com.torvivo.www

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.widget.DatimeWheelLayout
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.ManagerFloorEditActivity
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.IconModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Jobs 59 to 69: floor and technician staff, shifts, roles, attendance, clearing data, disabling the
 * shop, clock-room boxes, split accounts (from the home tab) and the meeting call, from the manager tab
 */
@RunWith(RobolectricTestRunner::class)
class StaffJobsTest {
    /**
     * A new driver for each test instance, which stop() shuts down after each test.
     */
    private val driver = StartDriver()

    @After
    fun stop() = driver.shutdown()

    @Test
    fun floorStaffListShowsSeededStaff() {
        openFloorStaff()
        assertEquals("ManagerFloorActivity", driver.current.javaClass.simpleName)
        val req = driver.backend.last("/api/Person/GetPersonList")!!
        // The floor list request must carry exactly DeptId 1 and DataType 2.
        assertEquals(1, req["DeptId"].asInt)
        assertEquals(2, req["DataType"].asInt)
        val texts = driver.texts()
        assertTrue(texts.toString(), "楼面小张" in texts && "楼面小赵" in texts)
        // The department label is matched as one whole string, with its code in brackets.
        assertTrue(texts.toString(), "【F01】楼面" in texts)
    }

    @Test
    fun floorStaffEditSendsChangedName() {
        openFloorStaff()
        // staffList picks the first view_list RecyclerView that has rows, and position 0 is its
        // first staff row.
        staffList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertEquals("ManagerFloorEditActivity", driver.current.javaClass.simpleName)
        // The clock-permission picker names each of its options
        driver.current.findViewById<View>(view("layout_clock_model")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // The picker's decor view is laid out before its texts are read, so its list has built
        // rows.
        layout(picker.window!!.decorView)
        // The option names come from the activity's own clockAuths, so the check follows whatever
        // names the screen holds.
        val options = (driver.current as ManagerFloorEditActivity).clockAuths
        // containsAll only needs each option to appear at least once. Other texts in the dialog
        // are allowed.
        assertTrue(texts(picker.window!!.decorView).containsAll(options))
        // The picker is closed without a choice, so the clock permission stays as loaded.
        picker.dismiss()
        driver.current.findViewById<EditText>(view("view_name")).setText("楼面小陈")
        driver.settle() // the field hands its text on after a 300 ms pause, as a typist's would
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/SavePerson")!!
        // The edit sends OptType 2, while the add tests in this file expect 1.
        assertEquals(2, req["OptType"].asInt)
        // The code goes back unchanged, and only the name differs.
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
        // This relies on last() returning null when no request to that path was recorded.
        assertNull(driver.backend.last("/api/Org/On_Off_Org"))
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "请输入【确认停用】" in it })
        // confirmDisable reopens the dialog through disable_shop_submit, so the exact phrase goes
        // through the same path as the wrong one.
        confirmDisable("确认停用")
        // IsOn false is what the stop request sends.
        assertFalse(driver.backend.last("/api/Org/On_Off_Org")!!["IsOn"].asBoolean)
        // The screen finishes once the stop request is sent.
        assertTrue(driver.current.isFinishing)
    }

    @Test
    fun cleanDataSendsPickedRangeAfterTypedPhrase() {
        openManagerTab()
        openManagerEntry("manager_rv_risk_ctrl", "清除数据")
        assertEquals("CleanDataActivity", driver.current.javaClass.simpleName)
        // dayOnFuture(-3) is three days before now, turned onto the start picker's wheels. The end
        // picker is confirmed where it opens.
        pickDateTime("clean_date_from", DatimeEntity.dayOnFuture(-3))
        pickDateTime("clean_date_to", null)
        driver.current.findViewById<View>(view("clean_data_submit")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        // The clean dialog takes the phrase in the same field ids as the disable dialog, then
        // submits.
        dialog.findViewById<EditText>(view("dialog_disable_et")).setText("确认清除")
        dialog.findViewById<View>(view("dialog_submit")).performClick()
        driver.settle()
        // The range sent is the one the screen shows
        val req = driver.backend.last("/api/Org/DelBusinessData")!!
        // shown() prefixes names with clean_data_, so day_from reads clean_data_day_from. Each
        // request time must be the shown day, a space, then the shown time.
        assertEquals(shown("day_from") + " " + shown("time_from"), req["DelSTime"].asString)
        assertEquals(shown("day_to") + " " + shown("time_to"), req["DelETime"].asString)
        // The times are compared as strings, which orders them by time only when both share one
        // fixed-width, year-first layout.
        assertTrue(req["DelSTime"].asString < req["DelETime"].asString)
        // No card option was touched, so IncludeCards must go out false.
        assertFalse(req["IncludeCards"].asBoolean)
    }

    @Test
    fun techAddSendsTypedFieldsAndPickedPostLevelRoom() {
        openManagerTab()
        // layout_top_tech is the technician shortcut at the top of the manager tab.
        driver.current.findViewById<View>(view("layout_top_tech")).performClick()
        driver.settle()
        assertEquals("ManagerTechActivity", driver.current.javaClass.simpleName)
        // view_edit opens an empty form, so the save below is an add.
        driver.current.findViewById<View>(view("view_edit")).performClick()
        driver.settle()
        assertEquals("ManagerTechEditActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<EditText>(view("view_code")).setText("J09")
        driver.current.findViewById<EditText>(view("view_name")).setText("技师小刘")
        driver.current.findViewById<EditText>(view("view_phone")).setText("13900000009")
        // One settle after all three fields lets each field hand on its typed text, per the 300 ms
        // pause noted in the floor edit test.
        driver.settle()
        // Each picker's first row is taken, so the ids below are the ones listed first in each
        // picker.
        listOf("layout_post", "layout_level", "layout_tech_room").forEach { pickFirstRow(it) }
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/SavePerson")!!
        assertEquals(1, req["OptType"].asInt)
        val model = req["Model"].asJsonObject
        // All six fields are compared in one list, so a failure shows every value at once.
        assertEquals(listOf("J09", "技师小刘", "13900000009", "post-tech", "lv-1", "tr-1"),
            listOf("Code", "Name", "Phone", "PostId", "LevelId", "TechRoomId").map { model[it].asString })
    }

    @Test
    fun shiftAddSendsNameAndPickedTimes() {
        openManagerTab()
        openManagerEntry("manager_rv_permission", "技师排班")
        assertEquals("ManagerTechClassicActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<View>(view("view_add_classic")).performClick()
        driver.settle()
        assertEquals("ManagerClassicAddedEditActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<EditText>(view("view_class_name")).setText("夜班")
        // Both time pickers are confirmed without turning a wheel, so each keeps the value it
        // opens on.
        listOf("layout_stime", "layout_etime").forEach {
            driver.current.findViewById<View>(view(it)).performClick()
            driver.settle()
            ShadowDialog.getLatestDialog().findViewById<View>(view("dialog_base_submit")).performClick()
            driver.settle()
        }
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/SaveClass")!!
        assertEquals(1, req["OptType"].asInt)
        val model = req["Model"].asJsonObject
        assertEquals("夜班", model["Name"].asString)
        // DeptId goes out here as the string "2", while the floor list request checked above
        // carries a number.
        assertEquals("2", model["DeptId"].asString)
        // The times sent are the ones the screen shows
        assertEquals(shownText("text_stime"), model["STime"].asString)
        assertEquals(shownText("text_etime"), model["ETime"].asString)
    }

    @Test
    fun roleRemoveSendsRowIdAndDropsRow() {
        openManagerTab()
        openManagerEntry("manager_rv_permission", "权限管理")
        assertEquals("ManagerRoleActivity", driver.current.javaClass.simpleName)
        // The role list has rows only after the window is laid out.
        layout()
        assertTrue(driver.texts().toString(), "F01(楼面小张)" in driver.texts())
        // The delete button inside the first row is tapped, not the row itself, which opens the
        // edit form in roleEditKeepsTheStoredAmountAndDiscounts.
        staffList().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(view("layout_delete")).performClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(view("dialog_confirm_submit")).performClick()
        driver.settle()
        assertEquals("rp-1", driver.backend.last("/api/Auth/Remove_RolePerson")!!["RolePerson_Id"].asString)
        // The list is laid out again so it rebinds after the removal before its texts are read.
        layout()
        assertFalse(driver.texts().toString(), "F01(楼面小张)" in driver.texts())
    }

    @Test
    fun todayAttendanceListsPresentStaffThenLateOnTap() {
        openManagerTab()
        openManagerEntry("manager_rv_attendance", "今日考勤")
        assertEquals("ManagerAttendanceActivity", driver.current.javaClass.simpleName)
        // Today's date is formatted as yyyy-MM-dd in the default time zone, which is the form the
        // request must carry.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, driver.backend.last("/api/AttSheet/GetCurrAttResponses")!!["AttDate"].asString)
        layout()
        // The present list holds the technician but not the floor staff member.
        assertTrue(driver.texts().toString(), "技师小王 8" in driver.texts() && "楼面小张 F01" !in driver.texts())
        // 迟到 is the second summary entry
        val summary = driver.current.findViewById<RecyclerView>(view("manager_kq_summary"))
        // Tapping position 1 swaps the list to the late staff, so the two people trade places in
        // the texts.
        summary.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        layout()
        assertTrue(driver.texts().toString(), "楼面小张 F01" in driver.texts() && "技师小王 8" !in driver.texts())
    }

    @Test
    fun kqWifiLongPressDeletesSavedWifi() {
        openManagerTab()
        openManagerEntry("manager_rv_attendance", "考勤设置")
        assertEquals("KqWifiSettingsActivity", driver.current.javaClass.simpleName)
        layout()
        assertTrue(driver.texts().toString(), "总店WiFi" in driver.texts())
        val rv = driver.current.findViewById<RecyclerView>(view("kq_wifi_rv"))
        // A long press, not a tap, opens the delete confirmation.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        driver.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(view("dialog_confirm_submit")).performClick()
        driver.settle()
        assertEquals("wifi-1", driver.backend.last("/api/AttSheet/DeleteWifi")!!["Id"].asString)
        layout()
        // After a fresh layout, the deleted WiFi's name must be gone from the list.
        assertFalse(driver.texts().toString(), "总店WiFi" in driver.texts())
    }

    @Test
    fun boxListOpensDetailOfTappedBox() {
        openManagerTab()
        openManagerEntry("manager_rv_3", "钟房盒子")
        assertEquals("BoxManagerListActivity", driver.current.javaClass.simpleName)
        layout()
        val rv = driver.current.findViewById<RecyclerView>(view("box_manager_list_rv"))
        // The detail button inside the first row opens the edit screen for that box.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(view("item_box_list_detail")).performClick()
        driver.settle()
        assertEquals("BoxManagerEditActivity", driver.current.javaClass.simpleName)
        assertEquals("box-1", driver.backend.last("/api/DeviceBox/GetDeviceBox")!!["Id"].asString)
        // value is read from InfoInputView, so the name and the MAC must be filled from the
        // fetched box.
        assertEquals("大厅盒子", driver.current.findViewById<InfoInputView>(view("box_edit_name")).value)
        assertEquals("11:22:33:44:55:66", driver.current.findViewById<InfoInputView>(view("box_edit_mac")).value)
    }

    @Test
    fun splitAccountSettingSendsEditedDayLimitWithReceivers() {
        // Split accounts is reached from the home tab, so the manager tab is not opened.
        // openManagerEntry lays the home out first.
        driver.launch().login("13800000002", "123456")
        openManagerEntry("home_manager_fun_rv", "分账管理")
        assertEquals("ManagerAccSplitActivity", driver.current.javaClass.simpleName)
        driver.current.findViewById<View>(view("btn_acc_split_setting")).performClick()
        driver.settle()
        assertEquals("ManagerAccSplitSettingActivity", driver.current.javaClass.simpleName)
        // The stored day limit of 7 is shown before the edit.
        assertEquals("7", shownText("edit_day"))
        driver.current.findViewById<EditText>(view("edit_day")).setText("3")
        driver.current.findViewById<View>(view("btn_save")).performClick()
        driver.settle()
        // The filter matches POST as well as the path, so only a save to share-sets is checked.
        val req = driver.backend.sent.last { it.path == "/api/fy/share-sets" && it.method == "POST" }.body
        assertEquals(3.0, req["FyHandShareDayLimit"].asDouble, 0.0)
        // The tax of 6 and the single receiver go back as loaded, and only the day limit changed.
        assertEquals(6.0, req["FyShareTax"].asDouble, 0.0)
        // single() fails unless exactly one receiver is sent.
        val person = req["Persons"].asJsonArray.single().asJsonObject
        assertEquals("sp-1", person["Id"].asString)
        assertEquals(10.0, person["Ratio"].asDouble, 0.0)
    }

    @Test
    fun meetingNoticePostsAlarmOnlyAfterConfirm() {
        openManagerTab()
        openManagerEntry("manager_rv_3", "会议通知")
        // Opening the entry shows the confirm dialog at once, and no request has been sent yet.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).any { "是否确定发送" in it })
        assertNull(driver.backend.last("/api/org/Alarm"))
        dialog.findViewById<View>(view("dialog_confirm_submit")).performClick()
        driver.settle()
        assertNotNull(driver.backend.last("/api/org/Alarm"))
    }

    // Opens the list picker behind entry, taps its first row and confirms
    private fun pickFirstRow(entry: String) {
        driver.current.findViewById<View>(view(entry)).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        val decor = picker.window!!.decorView
        // The height is AT_MOST 1920, so the dialog measures to its content and is then laid out
        // at that height. This lets its vertical list build its first row.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        decor.layout(0, 0, 1080, decor.measuredHeight)
        // The row tap and the submit run back to back, with no settle in between.
        picker.findViewById<RecyclerView>(view("simple_rv_vertical")).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<View>(view("dialog_base_submit")).performClick()
        driver.settle()
    }

    /**
     * Reads the text of a TextView on the current screen, found by resource name.
     */
    private fun shownText(name: String) = driver.current.findViewById<TextView>(view(name)).text.toString()

    // Opens the date-time picker from entry, turns its wheels to value (if given) and confirms
    private fun pickDateTime(entry: String, value: DatimeEntity?) {
        driver.current.findViewById<View>(view(entry)).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // setDefaultValue moves the wheels to value. With null, the wheels stay where the picker
        // opened them.
        value?.let { picker.findViewById<DatimeWheelLayout>(view("picker_date_time_wheel")).setDefaultValue(it) }
        picker.findViewById<View>(view("dialog_base_submit")).performClick()
        driver.settle()
    }

    /**
     * Used only on the clean-data screen: the name is given the clean_data_ prefix.
     */
    private fun shown(name: String) = driver.current.findViewById<TextView>(view("clean_data_$name")).text.toString()

    // Taps 停用, types text into the dialog and taps its submit
    private fun confirmDisable(text: String) {
        // Each call opens a new dialog, so getLatestDialog below is the one this tap opened.
        driver.current.findViewById<View>(view("disable_shop_submit")).performClick()
        driver.settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(view("dialog_disable_et")).setText(text)
        dialog.findViewById<View>(view("dialog_submit")).performClick()
        driver.settle()
    }

    // Lays the screen out with a phone's size and taps the grid entry that bears this name
    private fun openManagerEntry(list: String, name: String) {
        // The first layout gives the grid its rows. The tile's index comes from the adapter's
        // IconModel data by name, not from the views.
        layout()
        val rv = driver.current.findViewById<RecyclerView>(view(list))
        @Suppress("UNCHECKED_CAST")
        val pos = (rv.adapter as BaseQuickAdapter<IconModel, *>).data.indexOfFirst { it.name == name }
        // A scroll takes effect only at the next layout, so the grid is laid out again before the
        // tile's view holder is fetched.
        rv.scrollToPosition(pos)
        layout()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        driver.settle()
    }

    /**
     * Measures at exactly 1080×1920 and lays out without settling. Callers settle on their own
     * when they need posted work to run.
     */
    private fun layout(decor: View = driver.current.window.decorView) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }

    /**
     * Pre-order walk that keeps empty texts too. Dialog contents are read by passing the dialog's
     * decor view.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    // Logs the manager in and opens the manager tab
    private fun openManagerTab() {
        driver.launch().login("13800000002", "123456")
        // home_manager_4 is the manager tab button on the home screen.
        driver.current.findViewById<View>(view("home_manager_4")).performClick()
        driver.settle()
    }

    // Opens the manager tab and taps the floor staff shortcut
    private fun openFloorStaff() {
        openManagerTab()
        // layout_top_floor is the floor staff shortcut on the manager tab.
        driver.current.findViewById<View>(view("layout_top_floor")).performClick()
        driver.settle()
    }

    // The first tab's list (全部) that holds rows
    private fun staffList(root: View = driver.current.window.decorView): RecyclerView {
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            // Several view_list RecyclerViews can exist, one per tab. Each one is collected in
            // tree order.
            if (v is RecyclerView && v.id == view("view_list")) lists += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // The first list with children is the laid-out one. If no list has rows, first throws
        // NoSuchElementException.
        return lists.first { it.childCount > 0 }
    }

    /**
     * Resolves an id by resource name, and gives 0 for a name with no resource.
     */
    private fun view(name: String) = driver.app.resources.getIdentifier(name, "id", driver.app.packageName)

    @Test
    fun shiftTapOpensItsFilledEditForm() {
        openManagerTab()
        openManagerEntry("manager_rv_permission", "技师排班")
        layout()
        // rv_parent holds the shift groups. The title of its first entry opens that shift's edit
        // form.
        val row = driver.current.findViewById<RecyclerView>(view("rv_parent")).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(view("layout_title")).performClick()
        driver.settle()
        assertEquals("ManagerClassicAddedEditActivity", driver.current.javaClass.simpleName)
        // The form opens filled: the title, then the name and both times of the first shift.
        assertEquals(listOf("班次设置", "早班", "09:00:00", "17:00:00"),
            listOf("view_title", "view_class_name", "text_stime", "text_etime").map { shownText(it) })
    }

    @Test
    fun techSkillsAndDeputyPostsShowAndSave() {
        openManagerTab()
        driver.current.findViewById<View>(view("layout_top_tech")).performClick()
        driver.settle()
        layout()
        // The tech list activity is kept, so its window can be laid out and searched again after
        // the edit screen.
        val techs = driver.current
        staffList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertEquals("ManagerTechEditActivity", driver.current.javaClass.simpleName)
        // The skills: the 足疗 group with its two items; 精油推背 is added to the chosen 足底按摩
        driver.current.findViewById<View>(view("view_more_skill")).performClick()
        driver.settle()
        layout()
        assertTrue(driver.texts().toString(), listOf("足疗", "足底按摩", "精油推背").all { it in driver.texts() })
        // Position 2 is taken as the 精油推背 row, after the group row and the 足底按摩 row. Tapping it
        // adds the skill to the choice.
        driver.current.findViewById<RecyclerView>(view("view_list")).findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(view("layout_item")).performClick()
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val req = driver.backend.last("/api/Person/SavePerson")!!
        assertEquals("8", req["Model"].asJsonObject["Code"].asString)
        // item carries one code per chosen skill, in this order.
        assertEquals(listOf("I01", "I02"), req["item"].asJsonArray.map { it.asJsonObject["ItemCode"].asString })
        // 副岗 lists the deputy post 水疗 with the items, and 保存 sends it as the deputy post
        layout(techs.window.decorView)
        // The first tech row's item_dep_post opens the deputy posts screen.
        staffList(techs.window.decorView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(view("item_dep_post")).performClick()
        driver.settle()
        assertEquals("ManagerTechDePostActivity", driver.current.javaClass.simpleName)
        // Laying out before and after the settle lets rows that arrive during the settle be built
        // before the texts are read.
        layout()
        driver.settle()
        layout()
        assertTrue(driver.texts().toString(), listOf("副岗0：水疗", "主项目", "精油推背", "兼职").all { it in driver.texts() })
        // 足底按摩 is picked for 水疗 before a second post, 沐足, is added; the pick stays
        val items = driver.current.findViewById<RecyclerView>(view("view_list"))
        @Suppress("UNCHECKED_CAST")
        val pick = (items.adapter as BaseQuickAdapter<PersonItem, *>).data.indexOfFirst { it.itemType == 0 && it.name == "足底按摩" }
        items.findViewHolderForAdapterPosition(pick)!!.itemView.findViewById<View>(view("layout_item")).performClick()
        // view_add_depost opens the post picker, where position 1 below is taken as 沐足.
        driver.current.findViewById<View>(view("view_add_depost")).performClick()
        driver.settle()
        val posts = ShadowDialog.getLatestDialog()
        layout(posts.window!!.decorView)
        posts.findViewById<RecyclerView>(view("simple_rv_vertical")).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        posts.findViewById<View>(view("dialog_base_submit")).performClick()
        driver.settle()
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        // Several SavePerson calls can be recorded, so the one whose PostId is post-spa is picked
        // out.
        val dep = driver.backend.sent.last { it.path == "/api/Person/SavePerson" && it.body["Model"].asJsonObject["PostId"].asString == "post-spa" }.body
        // The deputy post goes out with IsMajor "2".
        assertEquals(listOf("post-spa", "2"), listOf("PostId", "IsMajor").map { dep["Model"].asJsonObject[it].asString })
        // The codes are compared as a set, so their order does not matter. The pick made before
        // the second post was added must still be among them.
        assertEquals(setOf("I01", "I02"), dep["item"].asJsonArray.map { it.asJsonObject["ItemCode"].asString }.toSet())
    }

    @Test
    fun boxEditShowsItsFloorAndRoomTypeAndSavesThem() {
        openManagerTab()
        openManagerEntry("manager_rv_3", "钟房盒子")
        layout()
        val rv = driver.current.findViewById<RecyclerView>(view("box_manager_list_rv"))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(view("item_box_list_detail")).performClick()
        driver.settle()
        layout()
        // The edit screen must show the box's floor and room type by name.
        assertTrue(driver.texts().toString(), "一楼" in driver.texts() && "足疗房" in driver.texts())
        // The form is saved without changes, so the loaded joins must go back as they are.
        driver.current.findViewById<View>(view("box_edit_submit")).performClick()
        driver.settle()
        val box = driver.backend.last("/api/DeviceBox/SaveDeviceBox")!!["Device_Box"].asJsonObject
        assertEquals("box-1", box["Id"].asString)
        // The two JoinIds must go out in this order.
        assertEquals(listOf("f-1", "rt-1"), box["Device_Box_Join_List"].asJsonArray.map { it.asJsonObject["JoinId"].asString })
    }

    @Test
    fun attendanceSummaryListsSeededStaff() {
        openManagerTab()
        openManagerEntry("manager_rv_attendance", "考勤统计")
        assertEquals("ManagerAttendanceSummaryActivity", driver.current.javaClass.simpleName)
        layout()
        val shown = driver.texts()
        assertTrue(shown.toString(), listOf("技师小王", "员工号：8", "楼面小张", "员工号：F01").all { it in shown })
        // The picked post goes out with the summary
        driver.current.findViewById<View>(view("manager_ka_summary_post_option")).performClick()
        driver.settle()
        val picker = ShadowDialog.getLatestDialog()
        // setDefaultValue moves the list wheel onto 技师, and submit then takes it.
        picker.findViewById<WheelView>(view("picker_list_wheel")).setDefaultValue("技师")
        picker.findViewById<View>(view("dialog_base_submit")).performClick()
        driver.settle()
        assertEquals("post-tech", driver.backend.last("/api/AttSheet/GetSmaryAttResponse")!!["PostId"].asString)
    }

    @Test
    fun roleEditKeepsTheStoredAmountAndDiscounts() {
        openManagerTab()
        openManagerEntry("manager_rv_permission", "权限管理")
        layout()
        staffList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.settle()
        assertEquals("ManagerRoleEditActivity", driver.current.javaClass.simpleName)
        // The form is saved untouched, so the stored limits must come back as loaded.
        driver.current.findViewById<View>(view("view_ensure")).performClick()
        driver.settle()
        val sent = driver.backend.last("/api/Auth/Set_UserAuth")!!
        // Sent as doubles: 50.0 for the favourable money, 0.9 for the single discount and 0.85 for
        // the whole discount.
        assertEquals(listOf(50.0, 0.9, 0.85), listOf("FavourableMoney", "SingleDisCount", "WholeDisCount").map { sent[it].asDouble })
    }

    @Test
    fun attendanceRankPutsSeededStaffOnThePodium() {
        openManagerTab()
        openManagerEntry("manager_rv_attendance", "考勤排名")
        assertEquals("RankKqActivity", driver.current.javaClass.simpleName)
        // With only two people ranked, the third podium place shows 空缺.
        assertEquals(listOf("技师小王(8)", "楼面小张(F01)", "空缺"),
            listOf("rank_kq_name_1", "rank_kq_name_2", "rank_kq_name_3").map { shownText(it) })
    }

    @Test
    fun splitAccountStaffPickerListsSeededPeople() {
        driver.launch().login("13800000002", "123456")
        openManagerEntry("home_manager_fun_rv", "分账管理")
        driver.current.findViewById<View>(view("btn_acc_split_setting")).performClick()
        driver.settle()
        layout()
        driver.current.findViewById<View>(view("layout_add")).performClick()
        driver.settle()
        assertEquals("ManagerAccSplitStaffActivity", driver.current.javaClass.simpleName)
        // A layout, a settle and a second layout let the staff rows that arrive during the settle
        // be built before the texts are read.
        layout()
        driver.settle()
        layout()
        val shown = driver.texts()
        assertTrue(shown.toString(), listOf("技师小王", "13800000001", "楼面小张", "13900000003").all { it in shown })
    }

    @Test
    fun roleAddPickersListSeededStaffAndRoles() {
        openManagerTab()
        openManagerEntry("manager_rv_permission", "权限管理")
        driver.current.findViewById<View>(view("view_edit")).performClick()
        driver.settle()
        assertEquals("ManagerRoleEditActivity", driver.current.javaClass.simpleName)
        // The staff picker leaves out F01, who already holds a floor role
        listOf("layout_code" to "楼面小赵(F02)", "layout_role" to "楼面").forEach { (entry, row) ->
            driver.current.findViewById<View>(view(entry)).performClick()
            driver.settle()
            val picker = ShadowDialog.getLatestDialog()
            layout(picker.window!!.decorView)
            val shown = texts(picker.window!!.decorView)
            // The same check runs on both pickers: the expected row must be listed, and the F01
            // entry must not be.
            assertTrue(shown.toString(), row in shown && "楼面小张(F01)" !in shown)
            // Each picker is dismissed without a choice, so nothing is saved.
            picker.dismiss()
            driver.settle()
        }
    }
}
